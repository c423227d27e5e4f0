/*
 * Describes an operator in a schema. It links three routines (call, join, restrict) and two other
 * operators (commute, negate), and each link may be null. Being overloadable, operators that share
 * a name are told apart by object id in display order and in paths.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseOperator;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;

import org.jetbrains.annotations.Nullable;

/**
 * An operator.
 */
public interface RsOperator extends PgBaseOperator, BasicModMultiLevelObject, BasicModNamedElement, BasicOverloadable {
  @Override
  RsSchema getParent();

  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @Nullable RsRoutine getCallRoutine();

  @Nullable RsOperator getCommuteOperator();

  @Nullable RsRoutine getJoinRoutine();

  @Nullable RsOperator getNegateOperator();

  @Nullable RsRoutine getRestrictRoutine();
}
