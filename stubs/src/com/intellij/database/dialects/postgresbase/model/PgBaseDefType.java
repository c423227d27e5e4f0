// Stand-in for the host's PgBaseDefType: a user-defined type.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseDefType extends PgBaseCatalogObject {
  BasicMetaPropertyId<String> DEFAULT_EXPRESSION = BasicMetaPropertyId.create("DefaultExpression");
  BasicMetaPropertyId<String> DEFINITION = BasicMetaPropertyId.create("Definition");
  BasicMetaPropertyId<Boolean> NOT_NULL = BasicMetaPropertyId.create("NotNull");
  BasicMetaPropertyId<PgDataTypeSubKind> SUB_KIND = BasicMetaPropertyId.create("SubKind");

  @Nullable String getDefaultExpression();

  void setDefaultExpression(@Nullable String defaultExpression);

  @Nullable String getDefinition();

  void setDefinition(@Nullable String definition);

  boolean isNotNull();

  void setNotNull(boolean notNull);

  @NotNull PgDataTypeSubKind getSubKind();

  void setSubKind(@NotNull PgDataTypeSubKind subKind);
}
