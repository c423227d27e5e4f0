/*
 * Describes one argument of a routine: typed, positioned and named. getRoutine returns the parent,
 * and getSchema is declared here because the parent is a routine and not a schema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * An argument of a function or procedure.
 */
public interface RsRoutineArgument extends BasicModArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  RsRoutine getParent();

  @Override
  RsSchema getSchema();

  default RsRoutine getRoutine() {
    return getParent();
  }
}
