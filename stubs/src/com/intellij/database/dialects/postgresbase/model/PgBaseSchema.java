// Stand-in for the host's PgBaseSchema: a PostgreSQL-like schema.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface PgBaseSchema extends PgBaseLikeSchema, PgBaseCatalogObject {
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL1_XID = BasicMetaPropertyId.create("LastIntrospectionl1Xid");
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL2_XID = BasicMetaPropertyId.create("LastIntrospectionl2Xid");
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL3_XID = BasicMetaPropertyId.create("LastIntrospectionl3Xid");

  long getLastIntrospectionL1Xid();

  void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid);

  long getLastIntrospectionL2Xid();

  void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid);

  long getLastIntrospectionL3Xid();

  void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid);
}
