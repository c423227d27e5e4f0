/*
 * Describes a foreign key on a table. It can be toggled and has a catalog id. Its actions on
 * delete and update and its match type are enums that are never null, and the referenced column
 * names form a list that is never null. The referenced key and the referenced table each appear
 * twice: once as a resolved element that may be null, and once as a stored BasicReference that the
 * setters change.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.properties.PgMatchType;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CascadeRule;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key.
 */
public interface RsForeignKey extends BasicModForeignKey, BasicModToggleable, PgBaseCatalogObject, BasicModNamedElement {
  BasicMetaPropertyId<PgMatchType> MATCH_TYPE = BasicMetaPropertyId.create("MatchType");
  BasicMetaPropertyId<CascadeRule> ON_DELETE = BasicMetaPropertyId.create("OnDelete");
  BasicMetaPropertyId<CascadeRule> ON_UPDATE = BasicMetaPropertyId.create("OnUpdate");
  BasicMetaPropertyId<List<String>> REF_COL_NAMES = BasicMetaPropertyId.create("RefColNames");
  /**
   * Reference ids, unlike the property ids above, name links to other elements, here the
   * referenced key and the referenced table.
   */
  BasicMetaReferenceId REF_KEY_REF = BasicMetaReferenceId.create("RefKey");
  BasicMetaReferenceId REF_TABLE_REF = BasicMetaReferenceId.create("RefTable");

  @Override
  RsTable getParent();

  @Override
  RsSchema getSchema();

  default RsTable getTable() {
    return getParent();
  }

  @NotNull CascadeRule getOnDelete();

  void setOnDelete(@NotNull CascadeRule onDelete);

  @NotNull CascadeRule getOnUpdate();

  void setOnUpdate(@NotNull CascadeRule onUpdate);

  @NotNull List<String> getRefColNames();

  void setRefColNames(@NotNull List<String> refColNames);

  @NotNull PgMatchType getMatchType();

  void setMatchType(@NotNull PgMatchType matchType);

  /**
   * The resolved key may be null. The stored reference behind it is read and written through the
   * two methods that follow.
   */
  @Nullable RsKey getRefKey();

  @Nullable BasicReference getRefKeyRef();

  void setRefKeyRef(@Nullable BasicReference refKeyRef);

  @Nullable RsTable getRefTable();

  @Nullable BasicReference getRefTableRef();

  void setRefTableRef(@Nullable BasicReference refTableRef);
}
