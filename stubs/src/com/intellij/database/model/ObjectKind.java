// Stand-in for the host's ObjectKind: the kinds of database objects a model holds.
package com.intellij.database.model;

public enum ObjectKind {
  ROOT,
  DATABASE,
  EXTERNAL_DATABASE,
  GROUP,
  USER,
  CAST,
  DATASHARE,
  EXTERNAL_SCHEMA,
  LANGUAGE,
  SCHEMA,
  AGGREGATE,
  ARGUMENT,
  MAT_VIEW,
  COLUMN,
  OBJECT_TYPE,
  OBJECT_ATTRIBUTE,
  OPERATOR,
  ROUTINE,
  SEQUENCE,
  TABLE,
  KEY,
  FOREIGN_KEY,
  VIEW,
  FOREIGN_TABLE,
  FOREIGN_FUNCTION;

  /** The kind as it reads in text: "foreign table" for FOREIGN_TABLE. */
  public String code() {
    return name().toLowerCase().replace('_', ' ');
  }
}
