// Stand-in for the host's PgBaseDatabase: a PostgreSQL-like database.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface PgBaseDatabase extends PgBaseLikeDatabase {
  BasicMetaPropertyId<Long> INTROSPECTION_STATE_NUMBER = BasicMetaPropertyId.create("IntrospectionStateNumber");

  long getIntrospectionStateNumber();

  void setIntrospectionStateNumber(long introspectionStateNumber);
}
