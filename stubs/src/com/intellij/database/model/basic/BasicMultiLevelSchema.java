// Stand-in for the host's BasicMultiLevelSchema: a schema introspected level by level.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicMultiLevelSchema extends BasicSchema {
  BasicMetaPropertyId<Level> AUTO_INTROSPECTION_LEVEL = BasicMetaPropertyId.create("AutoIntrospectionLevel");
  BasicMetaPropertyId<Level> LAST_INTROSPECTION_LEVEL = BasicMetaPropertyId.create("LastIntrospectionLevel");

  @Nullable Level getAutoIntrospectionLevel();

  @Nullable Level getLastIntrospectionLevel();
}
