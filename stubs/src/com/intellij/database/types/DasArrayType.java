// Stand-in for the host's DasArrayType: an array type, with the type of its elements.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public interface DasArrayType extends DasType {
  @NotNull DasType getComponentType();
}
