// Stand-in for the host's BasicModMultiLevelIntrospectableArea: an introspectable area with a chosen introspection level, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicModMultiLevelIntrospectableArea extends BasicMultiLevelIntrospectableArea, BasicModIntrospectableArea {

  void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel);
}
