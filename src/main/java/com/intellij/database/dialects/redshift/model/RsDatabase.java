/*
 * Describes one database under the model root, with an owner, grants and an object id. It holds
 * families of its direct children: casts, datashares, external schemas, languages and schemas,
 * each kept by name and id. A child reaches its database through getParent or getDatabase.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A Redshift database.
 */
public interface RsDatabase extends PgBaseDatabase, PgBaseObjectWithOwner, PgBaseGrantsHolder, BasicModIdentifiedElement, BasicModMultiLevelIntrospectableArea {
  @Override
  RsRoot getParent();

  /**
   * Each family getter here is declared never to return null, so a database without objects of a
   * kind still gives a family to iterate.
   */
  @NotNull ModNamingIdentifyingFamily<? extends RsCast> getCasts();

  @NotNull ModNamingIdentifyingFamily<? extends RsDatashare> getDatashares();

  @NotNull ModNamingIdentifyingFamily<? extends RsExternalSchema> getExternalSchemas();

  @NotNull ModNamingIdentifyingFamily<? extends RsLanguage> getLanguages();

  @NotNull ModNamingIdentifyingFamily<? extends RsSchema> getSchemas();
}
