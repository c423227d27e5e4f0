/*
 * Top of the element tree: every database, shared database, group and user hangs from it in a
 * family kept by name and id. Groups and users sit here and not in a database, so they are not
 * tied to any one database.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * The root of a Redshift model: its databases, shared databases, users and groups.
 */
public interface RsRoot extends PgBaseRoot, BasicModMultiLevelIntrospectableArea {
  @NotNull ModNamingIdentifyingFamily<? extends RsDatabase> getDatabases();

  @NotNull ModNamingIdentifyingFamily<? extends RsSharedDatabase> getSharedDatabases();

  @NotNull ModNamingIdentifyingFamily<? extends RsGroup> getGroups();

  @NotNull ModNamingIdentifyingFamily<? extends RsUser> getUsers();
}
