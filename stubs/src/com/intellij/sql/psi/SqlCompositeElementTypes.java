// Stand-in for the host's SqlCompositeElementTypes: the composite and reference node types shared by the SQL dialects.
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

public interface SqlCompositeElementTypes {
  SqlCompositeElementType SQL_AS_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_AS_EXPRESSION");
  SqlCompositeElementType SQL_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION");
  SqlCompositeElementType SQL_STRING_LITERAL = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL");
  SqlCompositeElementType SQL_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_IDENTIFIER");

  SqlReferenceElementType SQL_TABLE_REFERENCE = getCompositeRefType("SQL_TABLE_REFERENCE", ObjectKind.TABLE, false);
  SqlReferenceElementType SQL_COLLATION_REFERENCE = getCompositeRefType("SQL_COLLATION_REFERENCE", new ObjectKind("COLLATION"), false);
  SqlReferenceElementType SQL_FUNCTION_REFERENCE = getCompositeRefType("SQL_FUNCTION_REFERENCE", ObjectKind.ROUTINE, false);
  SqlReferenceElementType SQL_OPERATOR_REFERENCE = getCompositeRefType("SQL_OPERATOR_REFERENCE", ObjectKind.OPERATOR, false);
  SqlReferenceElementType SQL_LIBRARY_REFERENCE = getCompositeRefType("SQL_LIBRARY_REFERENCE", new ObjectKind("LIBRARY"), false);
  SqlReferenceElementType SQL_DATASHARE_REFERENCE = getCompositeRefType("SQL_DATASHARE_REFERENCE", ObjectKind.DATASHARE, false);
  SqlReferenceElementType SQL_EXTERNAL_DATABASE_REFERENCE =
    getCompositeRefType("SQL_EXTERNAL_DATABASE_REFERENCE", ObjectKind.EXTERNAL_DATABASE, false);
  SqlReferenceElementType SQL_EXTERNAL_SCHEMA_REFERENCE = getCompositeRefType("SQL_EXTERNAL_SCHEMA_REFERENCE", ObjectKind.EXTERNAL_SCHEMA, false);
  SqlReferenceElementType SQL_FOREIGN_TABLE_REFERENCE = getCompositeRefType("SQL_FOREIGN_TABLE_REFERENCE", ObjectKind.FOREIGN_TABLE, false);
  SqlReferenceElementType SQL_FOREIGN_FUNCTION_REFERENCE =
    getCompositeRefType("SQL_FOREIGN_FUNCTION_REFERENCE", ObjectKind.FOREIGN_FUNCTION, false);
  SqlReferenceElementType SQL_COLUMN_REFERENCE = getCompositeRefType("SQL_COLUMN_REFERENCE", ObjectKind.COLUMN, false);
  SqlReferenceElementType SQL_SCHEMA_REFERENCE = getCompositeRefType("SQL_SCHEMA_REFERENCE", ObjectKind.SCHEMA, false);
  SqlReferenceElementType SQL_DATABASE_REFERENCE = getCompositeRefType("SQL_DATABASE_REFERENCE", ObjectKind.DATABASE, false);
  SqlReferenceElementType SQL_VIEW_REFERENCE = getCompositeRefType("SQL_VIEW_REFERENCE", ObjectKind.VIEW, false);
  SqlReferenceElementType SQL_USER_REFERENCE = getCompositeRefType("SQL_USER_REFERENCE", ObjectKind.USER, false);
  SqlReferenceElementType SQL_ROLE_REFERENCE = getCompositeRefType("SQL_ROLE_REFERENCE", new ObjectKind("ROLE"), false);

  /** The reference type of that name (one object per name), to objects of the kind. */
  static @NotNull SqlReferenceElementType getCompositeRefType(@NotNull String name, @NotNull ObjectKind kind, boolean unused) {
    return SqlTokenRegistry.getCompositeType(name, n -> new SqlReferenceElementType(n, kind));
  }
}
