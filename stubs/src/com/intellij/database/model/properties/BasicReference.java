// Stand-in for the host's BasicReference: a reference from one model element to another, kept as text until resolved.
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public interface BasicReference {
  /** The reference as it is exported. */
  @NotNull String getText();
}
