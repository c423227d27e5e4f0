/*
 * Model interface for a Redshift table under an RsSchema. It adds two storage settings to the
 * Postgres-base table, backup mode and distribution style, each stored under its own
 * BasicMetaPropertyId key. It also narrows its columns, keys and foreign keys to Redshift element
 * types.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseTable;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;

/**
 * A table, with its distribution style and backup mode.
 */
public interface RsTable extends PgBaseTable {
  /**
   * Keys for the two enum settings; they correspond to the BACKUP and DISTSTYLE table attributes
   * of CREATE TABLE.
   */
  BasicMetaPropertyId<RsTableBackupMode> BACKUP_MODE = BasicMetaPropertyId.create("BackupMode");
  BasicMetaPropertyId<RsTableDistStyle> DIST_STYLE = BasicMetaPropertyId.create("DistStyle");

  @Override
  RsSchema getParent();

  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @NotNull RsTableBackupMode getBackupMode();

  void setBackupMode(@NotNull RsTableBackupMode backupMode);

  @NotNull RsTableDistStyle getDistStyle();

  void setDistStyle(@NotNull RsTableDistStyle distStyle);

  @NotNull ModPositioningNamingFamily<? extends RsTableColumn> getColumns();

  @NotNull ModNamingIdentifyingFamily<? extends RsForeignKey> getForeignKeys();

  @NotNull ModNamingIdentifyingFamily<? extends RsKey> getKeys();
}
