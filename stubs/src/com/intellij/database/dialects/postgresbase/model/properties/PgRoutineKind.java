// Stand-in for the host's PgRoutineKind: the kind of a routine in the catalog.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Only PG_FUNCTION in this stub; the host's enum has more kinds, whose names valueOf rejects here.
 */
public enum PgRoutineKind {
  PG_FUNCTION
}
