// Stand-in for the host's PgDataTypeSubKind: the kind of a user-defined type.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Only NONE in this stub; the host's enum has more kinds, whose names valueOf rejects here.
 */
public enum PgDataTypeSubKind {
  NONE
}
