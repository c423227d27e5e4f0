/*
 * Model interface for a function inside a shared schema. Both its parent and its schema are typed
 * RsSharedSchema, and getArguments holds its RsSharedFunctionArgument children in a
 * ModPositioningNamingFamily.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A function of a shared schema.
 */
public interface RsSharedFunction extends BasicModRoutine, BasicModMultiLevelObject, BasicModNamedElement, BasicOverloadable {
  @Override
  RsSharedSchema getParent();

  @Override
  RsSharedSchema getSchema();

  @NotNull ModPositioningNamingFamily<? extends RsSharedFunctionArgument> getArguments();
}
