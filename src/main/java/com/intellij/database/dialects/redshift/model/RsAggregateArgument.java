/*
 * Describes one argument of an aggregate function: typed, positioned among its siblings and named,
 * with the aggregate as its parent and the schema reachable through getSchema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * An argument of an aggregate function.
 */
public interface RsAggregateArgument extends BasicModArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  RsAggregate getParent();

  @Override
  RsSchema getSchema();

  /**
   * Returns the parent under a name that says what it is.
   */
  default RsAggregate getAggregate() {
    return getParent();
  }
}
