/*
 * Describes a function or procedure in a schema, with its arguments held by position and name.
 * Being overloadable, routines that share a name are ordered and told apart by object id in
 * display order and in paths. The language is given both as a resolved element and as reference
 * info, and both may be null.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function or procedure.
 */
public interface RsRoutine extends PgBaseRoutine, BasicModMultiLevelObject, BasicModNamedElement, BasicOverloadable {
  @Override
  RsSchema getParent();

  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsRoutineArgument> getArguments();

  @Nullable RsLanguage getLanguage();

  @Nullable BasicReferenceInfo<? extends RsLanguage> getLanguageRefInfo();
}
