/*
 * Model interface for a Redshift view under an RsSchema, with an owner, source text and
 * RsViewColumn children, plus one boolean flag stored under BOUNDLESS.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeStoredTable;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;

/**
 * A view; a late-binding view is boundless.
 */
public interface RsView extends PgBaseLikeStoredTable, PgBaseObjectWithOwner, PgBaseCatalogObject, BasicModSourceAware {
  /**
   * Key for the boolean behind isBoundless and setBoundless; in the parser, CREATE VIEW ... WITH
   * NO SCHEMA BINDING is the late-binding form.
   */
  BasicMetaPropertyId<Boolean> BOUNDLESS = BasicMetaPropertyId.create("Boundless");

  @Override
  RsSchema getParent();

  /**
   * A view's parent already is its schema, so getSchema defaults to getParent.
   */
  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  boolean isBoundless();

  void setBoundless(boolean boundless);

  @NotNull ModPositioningNamingFamily<? extends RsViewColumn> getColumns();
}
