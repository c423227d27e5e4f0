// Stand-in for the host's PgBaseLikeSchema: a schema of a PostgreSQL-like server (regular, external or shared).
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModMultiLevelSchema;

public interface PgBaseLikeSchema extends BasicModMultiLevelSchema {
}
