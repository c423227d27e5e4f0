// Stand-in for the host's Dbms: the database system a model belongs to.
package com.intellij.database;

public enum Dbms {
  REDSHIFT
}
