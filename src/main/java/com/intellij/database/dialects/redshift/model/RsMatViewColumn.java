/*
 * Describes a column of a materialized view; getMatView returns the parent view under a clearer
 * name.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;

/**
 * A materialized view column.
 */
public interface RsMatViewColumn extends PgBaseLikeColumn {
  @Override
  RsMatView getParent();

  @Override
  RsSchema getSchema();

  default RsMatView getMatView() {
    return getParent();
  }
}
