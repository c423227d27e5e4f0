// Stand-in for the host's BasicModMultiLevelObject: an object whose details are read up to a level, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicModMultiLevelObject extends BasicMultiLevelObject, BasicModNamedElement {

  void setDetailsLevel(@Nullable Level detailsLevel);
}
