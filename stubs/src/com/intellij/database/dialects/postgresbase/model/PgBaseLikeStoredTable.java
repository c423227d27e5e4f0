// Stand-in for the host's PgBaseLikeStoredTable: a table or view whose columns the server describes.
package com.intellij.database.dialects.postgresbase.model;

public interface PgBaseLikeStoredTable extends PgBaseLikeTable {
}
