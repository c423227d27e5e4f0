// Stand-in for the host's PgBaseGrantsHolder: an element with grants.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Grants;

import org.jetbrains.annotations.NotNull;

public interface PgBaseGrantsHolder extends BasicModElement {
  BasicMetaPropertyId<Grants<PgObjectGrant>> GRANTS = BasicMetaPropertyId.create("Grants");

  @NotNull Grants<PgObjectGrant> getGrants();

  void setGrants(@NotNull Grants<PgObjectGrant> grants);
}
