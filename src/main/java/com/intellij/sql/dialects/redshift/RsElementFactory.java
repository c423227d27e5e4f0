/*
 * Turns parser element types into tree nodes in two stages: createComposite picks the AST node
 * class for a type, and createElement picks the PSI object for a finished node. Redshift node
 * classes are checked first, then host SQL node classes for shared shapes, and last a fallback
 * chosen from the type's printed name. The external table, function and procedure statement types
 * get a bare CompositeElement in the first stage, and their Redshift PSI is built from the node in
 * the second stage. createElement leaves every other type to the superclass.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.redshift.psi.RsAtExpressionImpl;
import com.intellij.sql.dialects.redshift.psi.RsCreateExternalTableStatementImpl;
import com.intellij.sql.dialects.redshift.psi.RsCreateFunctionStatementImpl;
import com.intellij.sql.dialects.redshift.psi.RsCreateProcedureStatementImpl;
import com.intellij.sql.dialects.redshift.psi.RsNestedArrayTypeElementImpl;
import com.intellij.sql.dialects.redshift.psi.RsStructTypeElement;
import com.intellij.sql.dialects.redshift.psi.RsUnloadStatementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlBuiltinTypeElementImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlCreateCatalogStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlIdentifierImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.redshift.RsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The PSI of each Redshift element type: the Redshift PSI classes for their types, the host's SQL PSI for the rest.
 */
public class RsElementFactory extends SqlElementFactory {
  @Override
  public @NotNull CompositeElement createComposite(@NotNull IElementType type) {
    // Each test compares identity. Order only matters for the name-based fallback at the end,
    // because one type could match more than one of its rules.
    if (type == RS_AT_EXPRESSION) return new RsAtExpressionImpl(type);
    if (type == RS_UNLOAD_STATEMENT) return new RsUnloadStatementImpl(type);
    if (type == RS_TYPE_ELEMENT_NESTED_STRUCT) return new RsStructTypeElement(type);
    if (type == RS_TYPE_ELEMENT_NESTED_ARRAY) return new RsNestedArrayTypeElementImpl(type);
    // These three types get a plain AST node with no PSI behaviour of its own. createElement below
    // gives them their dedicated PSI classes instead.
    if (type == RS_CREATE_EXTERNAL_TABLE_STATEMENT || type == RS_CREATE_FUNCTION_STATEMENT || type == RS_CREATE_PROCEDURE_STATEMENT) {
      return new CompositeElement(type);
    }
    if (type == SQL_AS_EXPRESSION) return new SqlAsExpressionImpl(type);
    if (type == SQL_COLUMN_DEFINITION) return new SqlColumnDefinitionImpl(type);
    if (type == SQL_STRING_LITERAL) return new SqlStringLiteralExpressionImpl(type);
    if (type == SQL_IDENTIFIER) return new SqlIdentifierImpl(type);
    // Redshift types with a host counterpart reuse the host node classes under the Redshift type.
    if (type == RS_SELECT_STATEMENT) return new SqlSelectStatementImpl(type);
    if (type == RS_QUERY_EXPRESSION) return new SqlQueryExpressionImpl(type);
    if (type == RS_BUILTIN_TYPE_ELEMENT) return new SqlBuiltinTypeElementImpl(type);
    // The plain and external schema statements share one node class.
    if (type == RS_CREATE_SCHEMA_STATEMENT || type == RS_CREATE_EXTERNAL_SCHEMA_STATEMENT) return new SqlCreateSchemaStatementImpl(type);
    if (type == RS_CREATE_CATALOG_STATEMENT) return new SqlCreateCatalogStatementImpl(type);
    // Any remaining type is classified by its toString() text. A type printing as
    // "RS_CREATE_VIEW_STATEMENT" would get SqlCreateStatementImpl, "RS_DROP_VIEW_STATEMENT" would
    // get SqlStatementImpl, and any other text gets SqlCompositeElementImpl.
    String name = type.toString();
    // This test must come before the general "_STATEMENT" test, because every name it accepts
    // would also pass that one.
    if (name.startsWith("RS_CREATE_") && name.endsWith("_STATEMENT")) return new SqlCreateStatementImpl(type);
    if (name.endsWith("_STATEMENT")) return new SqlStatementImpl(type);
    return new SqlCompositeElementImpl(type);
  }

  @Override
  public @NotNull PsiElement createElement(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    // These are the three types that createComposite gave a bare CompositeElement. Each gets its
    // Redshift PSI class, wrapped around the node.
    if (type == RS_CREATE_EXTERNAL_TABLE_STATEMENT) return new RsCreateExternalTableStatementImpl(node);
    if (type == RS_CREATE_FUNCTION_STATEMENT) return new RsCreateFunctionStatementImpl(node);
    if (type == RS_CREATE_PROCEDURE_STATEMENT) return new RsCreateProcedureStatementImpl(node);
    return super.createElement(node);
  }
}
