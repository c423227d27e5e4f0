/*
 * A PgBaseLikeColumn whose parent is an RsView, returned again by getView; its schema is an
 * RsSchema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;

/**
 * A view column.
 */
public interface RsViewColumn extends PgBaseLikeColumn {
  @Override
  RsView getParent();

  @Override
  RsSchema getSchema();

  default RsView getView() {
    return getParent();
  }
}
