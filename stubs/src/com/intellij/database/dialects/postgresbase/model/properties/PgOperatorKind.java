// Stand-in for the host's PgOperatorKind: whether an operator is prefix or infix.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Only UNKNOWN in this stub; the host's enum has more constants, whose names valueOf rejects here.
 */
public enum PgOperatorKind {
  UNKNOWN
}
