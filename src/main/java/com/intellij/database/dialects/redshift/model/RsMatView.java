/*
 * Describes a materialized view in a schema. It behaves like a table, has an owner and a catalog
 * id, carries its source, and holds its columns by position and name.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A materialized view.
 */
public interface RsMatView extends PgBaseLikeTable, PgBaseObjectWithOwner, PgBaseCatalogObject, BasicModSourceAware {
  @Override
  RsSchema getParent();

  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsMatViewColumn> getColumns();
}
