// Stand-in for the host's BasicMultiLevelIntrospectableArea: an introspectable area with a chosen introspection level.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicMultiLevelIntrospectableArea extends BasicIntrospectableArea {
  BasicMetaPropertyId<Level> EXPLICIT_INTROSPECTION_LEVEL = BasicMetaPropertyId.create("ExplicitIntrospectionLevel");

  @Nullable Level getExplicitIntrospectionLevel();
}
