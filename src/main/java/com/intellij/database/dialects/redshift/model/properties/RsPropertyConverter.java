/*
 * Static helpers that turn exported text back into the four Redshift property enums, alongside
 * Class constants naming each of those enum types.
 */
package com.intellij.database.dialects.redshift.model.properties;

import org.jetbrains.annotations.NotNull;

/**
 * Text forms of the Redshift property values (they are exported by name), and their types for packing.
 */
public final class RsPropertyConverter {
  public static final Class<RsTableDistStyle> T_RS_TABLE_DIST_STYLE = RsTableDistStyle.class;
  public static final Class<RsTableBackupMode> T_RS_TABLE_BACKUP_MODE = RsTableBackupMode.class;
  public static final Class<RsExternalTableStorageType> T_RS_EXTERNAL_TABLE_STORAGE_TYPE = RsExternalTableStorageType.class;
  public static final Class<RsSharedDatabaseType> T_RS_SHARED_DATABASE_TYPE = RsSharedDatabaseType.class;

  /**
   * Private constructor: the class has only static members and is never instantiated.
   */
  private RsPropertyConverter() {
  }

  /**
   * Uses Enum.valueOf, so the text must match a constant name exactly, case included; unknown text
   * throws IllegalArgumentException. RsTableDistStyle.of, by contrast, ignores case and falls back
   * to EVEN.
   */
  public static @NotNull RsTableDistStyle importRsTableDistStyle(@NotNull String text) {
    return RsTableDistStyle.valueOf(text);
  }

  public static @NotNull RsTableBackupMode importRsTableBackupMode(@NotNull String text) {
    return RsTableBackupMode.valueOf(text);
  }

  public static @NotNull RsExternalTableStorageType importRsExternalTableStorageType(@NotNull String text) {
    return RsExternalTableStorageType.valueOf(text);
  }

  public static @NotNull RsSharedDatabaseType importRsSharedDatabaseType(@NotNull String text) {
    return RsSharedDatabaseType.valueOf(text);
  }
}
