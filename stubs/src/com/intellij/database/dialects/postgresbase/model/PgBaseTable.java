// Stand-in for the host's PgBaseTable: a table of a PostgreSQL-like server.
package com.intellij.database.dialects.postgresbase.model;

public interface PgBaseTable extends PgBaseLikeStoredTable, PgBaseObjectWithOwner, PgBaseCatalogObject {
}
