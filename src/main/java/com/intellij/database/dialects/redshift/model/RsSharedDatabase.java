/*
 * Model interface for a database built from a datashare. It sits directly under RsRoot and holds
 * RsSharedSchema children. It records the datashare's account, name and namespace and its
 * RsSharedDatabaseType. Each stored value has a BasicMetaPropertyId key declared here, next to the
 * getter and setter that use it.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database created from a datashare of another cluster or account.
 */
public interface RsSharedDatabase extends PgBaseLikeDatabase, PgBaseObjectWithOwner, PgBaseGrantsHolder, BasicModIdentifiedElement, BasicModMultiLevelIntrospectableArea {
  /**
   * String-named property keys; the account, name and namespace correspond to the ACCOUNT,
   * DATASHARE name and NAMESPACE words of CREATE DATABASE ... FROM DATASHARE.
   */
  BasicMetaPropertyId<String> DATASHARE_ACCOUNT = BasicMetaPropertyId.create("DatashareAccount");
  BasicMetaPropertyId<String> DATASHARE_NAME = BasicMetaPropertyId.create("DatashareName");
  BasicMetaPropertyId<String> DATASHARE_NAMESPACE = BasicMetaPropertyId.create("DatashareNamespace");
  /**
   * The type key holds an enum rather than a string, so its value is one of SHARED or
   * SHARED_VIA_DATA_CATALOG.
   */
  BasicMetaPropertyId<RsSharedDatabaseType> SHARED_DATABASE_TYPE = BasicMetaPropertyId.create("SharedDatabaseType");

  @Override
  RsRoot getParent();

  @NotNull ModNamingFamily<? extends RsSharedSchema> getSchemas();

  @Nullable String getDatashareAccount();

  void setDatashareAccount(@Nullable String datashareAccount);

  @Nullable String getDatashareName();

  void setDatashareName(@Nullable String datashareName);

  @Nullable String getDatashareNamespace();

  void setDatashareNamespace(@Nullable String datashareNamespace);

  @NotNull RsSharedDatabaseType getSharedDatabaseType();

  void setSharedDatabaseType(@NotNull RsSharedDatabaseType sharedDatabaseType);

  /**
   * The owner is declared nullable, and getOwnerRefInfo gives the owner in reference form, also
   * nullable.
   */
  @Nullable PgBaseRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo();
}
