package com.intellij.database.dialects.redshift.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Whether a table is included in the cluster's snapshots (BACKUP YES or NO).
 */
public enum RsTableBackupMode {
  ON,
  OFF;

  /** From the catalog's backup flag: 0 is OFF; 1, or no flag, is ON. */
  public static @NotNull RsTableBackupMode of(@Nullable Integer backup) {
    // The null check comes first so unboxing never fails. Example: of(0) is OFF; of(1), of(2) and
    // of(null) are ON.
    return backup != null && backup == 0 ? OFF : ON;
  }
}
