/*
 * Model interface for a Redshift table column: a Postgres-like column that also carries
 * distribution and sort key data and a compression encoding string stored under ENCODING.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.model.basic.BasicModDistTableColumn;
import com.intellij.database.model.basic.BasicModSortTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.Nullable;

/**
 * A table column, with its distribution key flag, sort key order and compression encoding.
 */
public interface RsTableColumn extends PgBaseLikeColumn, BasicModDistTableColumn, BasicModSortTableColumn {
  BasicMetaPropertyId<String> ENCODING = BasicMetaPropertyId.create("Encoding");

  @Override
  RsTable getParent();

  @Override
  RsSchema getSchema();

  default RsTable getTable() {
    return getParent();
  }

  /**
   * The encoding name, as written after ENCODE in a column definition; declared nullable.
   */
  @Nullable String getEncoding();

  void setEncoding(@Nullable String encoding);
}
