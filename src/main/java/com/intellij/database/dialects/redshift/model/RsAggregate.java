/*
 * Describes an aggregate function of a schema. Its schema is its parent, its arguments form a
 * positioned, named family, and it may point to a final and a transition routine.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An aggregate function.
 */
public interface RsAggregate extends PgBaseAggregate, BasicModMultiLevelObject, BasicModNamedElement, BasicOverloadable {
  @Override
  RsSchema getParent();

  /**
   * This default returns the parent, so implementations only need to supply getParent.
   */
  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsAggregateArgument> getArguments();

  @Nullable RsRoutine getFinal();

  @Nullable RsRoutine getTransition();
}
