/*
 * Model interface for a schema inside a shared database. getParent and getSharedDatabase both give
 * the RsSharedDatabase. The schema holds shared functions and shared tables in naming families,
 * plus one boolean stored under NO_SCHEMA_ONLY.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;

/**
 * A schema of a shared database.
 */
public interface RsSharedSchema extends PgBaseLikeSchema, BasicModMultiLevelIntrospectableArea {
  /**
   * Key for the flag that isNoSchemaOnly reads and setNoSchemaOnly writes.
   */
  BasicMetaPropertyId<Boolean> NO_SCHEMA_ONLY = BasicMetaPropertyId.create("NoSchemaOnly");

  @Override
  RsSharedDatabase getParent();

  @Override
  RsSharedSchema getSchema();

  default RsSharedDatabase getSharedDatabase() {
    return getParent();
  }

  @NotNull ModNamingFamily<? extends RsSharedFunction> getSharedFunctions();

  @NotNull ModNamingFamily<? extends RsSharedTable> getSharedTables();

  boolean isNoSchemaOnly();

  void setNoSchemaOnly(boolean noSchemaOnly);
}
