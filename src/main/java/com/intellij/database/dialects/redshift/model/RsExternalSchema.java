/*
 * Describes an external schema of a database. It behaves like a schema, has an owner and a catalog
 * id, and holds external tables in a family. It also stores details of the outside catalog as
 * nullable text (database name, IAM role, port, region, URI) plus an int schema kind. Each
 * property has a matching id constant, getter and setter.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external schema (Spectrum): a schema of a data catalog or Hive metastore.
 */
public interface RsExternalSchema extends PgBaseLikeSchema, PgBaseCatalogObject, PgBaseObjectWithOwner, BasicModMultiLevelIntrospectableArea {
  BasicMetaPropertyId<String> DATABASE_NAME = BasicMetaPropertyId.create("DatabaseName");
  BasicMetaPropertyId<String> IAM_ROLE = BasicMetaPropertyId.create("IamRole");
  BasicMetaPropertyId<String> PORT = BasicMetaPropertyId.create("Port");
  BasicMetaPropertyId<String> REGION = BasicMetaPropertyId.create("Region");
  /**
   * The kind is a bare int, and no named values for it are declared in this interface.
   */
  BasicMetaPropertyId<Integer> SCHEMA_KIND = BasicMetaPropertyId.create("SchemaKind");
  BasicMetaPropertyId<String> URI = BasicMetaPropertyId.create("Uri");

  @Override
  RsDatabase getParent();

  /**
   * An external schema is its own schema, so getSchema returns this interface's type and not the
   * parent database.
   */
  @Override
  RsExternalSchema getSchema();

  @Override
  default RsDatabase getDatabase() {
    return getParent();
  }

  @NotNull ModNamingFamily<? extends RsExternalTable> getExternalTables();

  @Nullable String getDatabaseName();

  void setDatabaseName(@Nullable String databaseName);

  @Nullable String getIamRole();

  void setIamRole(@Nullable String iamRole);

  /**
   * The port is text, like the other connection details, not a number.
   */
  @Nullable String getPort();

  void setPort(@Nullable String port);

  @Nullable String getRegion();

  void setRegion(@Nullable String region);

  int getSchemaKind();

  void setSchemaKind(int schemaKind);

  @Nullable String getUri();

  void setUri(@Nullable String uri);
}
