// Stand-in for the host's ObjectKind: the kinds of database objects a model holds; a dialect may name more kinds.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class ObjectKind {
  public static final ObjectKind ROOT = new ObjectKind("ROOT");
  public static final ObjectKind DATABASE = new ObjectKind("DATABASE");
  public static final ObjectKind EXTERNAL_DATABASE = new ObjectKind("EXTERNAL_DATABASE");
  public static final ObjectKind GROUP = new ObjectKind("GROUP");
  public static final ObjectKind USER = new ObjectKind("USER");
  public static final ObjectKind CAST = new ObjectKind("CAST");
  public static final ObjectKind DATASHARE = new ObjectKind("DATASHARE");
  public static final ObjectKind EXTERNAL_SCHEMA = new ObjectKind("EXTERNAL_SCHEMA");
  public static final ObjectKind LANGUAGE = new ObjectKind("LANGUAGE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind AGGREGATE = new ObjectKind("AGGREGATE");
  public static final ObjectKind ARGUMENT = new ObjectKind("ARGUMENT");
  public static final ObjectKind MAT_VIEW = new ObjectKind("MAT_VIEW");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("OBJECT_TYPE");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("OBJECT_ATTRIBUTE");
  public static final ObjectKind OPERATOR = new ObjectKind("OPERATOR");
  public static final ObjectKind ROUTINE = new ObjectKind("ROUTINE");
  public static final ObjectKind SEQUENCE = new ObjectKind("SEQUENCE");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind KEY = new ObjectKind("KEY");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("FOREIGN_KEY");
  public static final ObjectKind VIEW = new ObjectKind("VIEW");
  public static final ObjectKind FOREIGN_TABLE = new ObjectKind("FOREIGN_TABLE");
  public static final ObjectKind FOREIGN_FUNCTION = new ObjectKind("FOREIGN_FUNCTION");

  private final String myName;

  public ObjectKind(@NotNull String name) {
    myName = name;
  }

  public @NotNull String name() {
    return myName;
  }

  /** The kind as it reads in text: "foreign table" for FOREIGN_TABLE. */
  public String code() {
    return myName.toLowerCase(Locale.ROOT).replace('_', ' ');
  }

  @Override
  public String toString() {
    return myName;
  }
}
