// Stand-in for the host's PgMatchType: how a foreign key matches composite keys.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Only SIMPLE in this stub; the host's enum has more match types, whose names valueOf rejects
 * here.
 */
public enum PgMatchType {
  SIMPLE
}
