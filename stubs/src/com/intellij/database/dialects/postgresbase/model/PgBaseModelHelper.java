// Stand-in for the host's PgBaseModelHelper: what a PostgreSQL-like dialect tells the introspector about its model.
package com.intellij.database.dialects.postgresbase.model;

public interface PgBaseModelHelper {
}
