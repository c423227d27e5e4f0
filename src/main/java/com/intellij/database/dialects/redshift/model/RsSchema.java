/*
 * Model interface for a Redshift schema in the database tree. Its parent is an RsDatabase. It
 * exposes one naming family per kind of contained object, and each family is typed to the matching
 * Redshift element interface.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A schema of a Redshift database.
 */
public interface RsSchema extends PgBaseSchema, PgBaseObjectWithOwner, PgBaseGrantsHolder, BasicModMultiLevelIntrospectableArea {
  @Override
  RsDatabase getParent();

  @Override
  RsSchema getSchema();

  /**
   * getDatabase needs no state of its own: getParent is already narrowed to RsDatabase, so this
   * default method returns it.
   */
  @Override
  default RsDatabase getDatabase() {
    return getParent();
  }

  @NotNull ModNamingIdentifyingFamily<? extends RsAggregate> getAggregates();

  @NotNull ModNamingIdentifyingFamily<? extends RsMatView> getMatViews();

  @NotNull ModNamingIdentifyingFamily<? extends RsDefType> getDefTypes();

  @NotNull ModNamingIdentifyingFamily<? extends RsOperator> getOperators();

  @NotNull ModNamingIdentifyingFamily<? extends RsRoutine> getRoutines();

  @NotNull ModNamingIdentifyingFamily<? extends RsTable> getTables();

  @NotNull ModNamingIdentifyingFamily<? extends RsView> getViews();
}
