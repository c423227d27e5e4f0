package com.intellij.database.dialects.redshift.model.properties;

/**
 * How a shared database reaches its datashare: directly, or through the data catalog.
 */
public enum RsSharedDatabaseType {
  /**
   * Stored by name and read back with valueOf, so the names must not change.
   */
  SHARED,
  SHARED_VIA_DATA_CATALOG
}
