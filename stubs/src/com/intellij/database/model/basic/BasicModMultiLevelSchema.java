// Stand-in for the host's BasicModMultiLevelSchema: a schema introspected level by level, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicModMultiLevelSchema extends BasicMultiLevelSchema, BasicModSchema {

  void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel);

  void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel);
}
