// Stand-in for the host's BasicMultiLevelObject: an object whose details are read up to a level.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicMultiLevelObject extends BasicNamedElement {
  BasicMetaPropertyId<Level> DETAILS_LEVEL = BasicMetaPropertyId.create("DetailsLevel");

  @Nullable Level getDetailsLevel();
}
