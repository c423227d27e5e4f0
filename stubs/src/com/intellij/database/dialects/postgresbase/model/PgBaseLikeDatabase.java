// Stand-in for the host's PgBaseLikeDatabase: a database of a PostgreSQL-like server (regular or shared).
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModDatabase;

public interface PgBaseLikeDatabase extends BasicModDatabase {
}
