// Stand-in for the host's BasicModDatabase: a database, modifiable.
package com.intellij.database.model.basic;

public interface BasicModDatabase extends BasicDatabase, BasicModNamespace {

  void setAllowConnections(boolean allowConnections);
}
