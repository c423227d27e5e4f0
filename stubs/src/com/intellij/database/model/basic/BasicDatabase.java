// Stand-in for the host's BasicDatabase: a database.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicDatabase extends BasicNamespace {
  BasicMetaPropertyId<Boolean> ALLOW_CONNECTIONS = BasicMetaPropertyId.create("AllowConnections");

  boolean isAllowConnections();
}
