/*
 * Describes a type cast held directly by a database. It links a cast function and a source and a
 * target type as resolved elements, and each of these may be null.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCast;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * A cast between types.
 */
public interface RsCast extends PgBaseCast, BasicModNamedElement {
  @Override
  RsDatabase getParent();

  @Override
  default RsDatabase getDatabase() {
    return getParent();
  }

  @Nullable RsRoutine getCastFunction();

  @Nullable RsDefType getSourceType();

  @Nullable RsDefType getTargetType();
}
