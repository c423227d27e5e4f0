// Stand-in for the host's PgVolatilityKind: whether a function's result may change within a statement.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Only VOLATILE in this stub; the host's enum has more kinds, whose names valueOf rejects here.
 */
public enum PgVolatilityKind {
  VOLATILE
}
