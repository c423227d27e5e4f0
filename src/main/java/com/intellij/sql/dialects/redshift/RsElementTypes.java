/*
 * Declares the Redshift dialect's object kinds and element types as interface constants, grouped
 * into nested interfaces by role. Kinds holds the row-level security policy kind, and Extra builds
 * a reference type on it. Stubs builds stub-backed definition types for CREATE statements, each
 * tied to the reference type of the object it defines. All merges Misc, Stubs and Extra, so one
 * interface exposes every constant, including those inherited from the Postgres Extra group.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.dialects.postgres.psi.PgLazyCodeBlockElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface RsElementTypes {
  interface Kinds {
    /**
     * Object kind passed to RS_RLS_POLICY_REFERENCE below, so policy references and the CREATE RLS
     * POLICY definition share one kind.
     */
    ObjectKind RLS_POLICY = new ObjectKind("RLS_POLICY");
  }

  interface Misc {
    /**
     * The Postgres lazy code block type is created here with RsDialect.INSTANCE instead of a
     * Postgres dialect. The Redshift function and procedure PSI classes look up this type when
     * locating their bodies.
     */
    IElementType RS_LAZY_CODE_BLOCK =
      SqlTokenRegistry.getCompositeType("RS_LAZY_CODE_BLOCK", name -> new PgLazyCodeBlockElementType(name, RsDialect.INSTANCE));


    SqlCompositeElementType RS_UNLOAD_STATEMENT = SqlTokenRegistry.getCompositeType("RS_UNLOAD_STATEMENT");
    SqlCompositeElementType RS_TYPE_ELEMENT_NESTED_ARRAY = SqlTokenRegistry.getCompositeType("RS_TYPE_ELEMENT_NESTED_ARRAY");
    SqlCompositeElementType RS_TYPE_ELEMENT_NESTED_STRUCT = SqlTokenRegistry.getCompositeType("RS_TYPE_ELEMENT_NESTED_STRUCT");
    SqlCompositeElementType RS_USING_TABLE_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("RS_USING_TABLE_LIST_CLAUSE");

    /**
     * This is not a new type but the generic AS-expression type itself, so any code that matches
     * on SQL_AS_EXPRESSION also matches these aliases.
     */
    SqlCompositeElementType RS_FROM_TYPED_ALIAS_DEFINITION = SqlCompositeElementTypes.SQL_AS_EXPRESSION;
  }

  /**
   * Extends Kinds so RLS_POLICY can be named here without qualification.
   */
  interface Extra extends Kinds {
    SqlReferenceElementType RS_RLS_POLICY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("RS_RLS_POLICY_REFERENCE", RLS_POLICY, false);
  }

  /**
   * Extends the Postgres Extra group to inherit PG_GROUP_REFERENCE, which the CREATE GROUP
   * definition uses. Each definition type pairs a statement name with the reference type of the
   * object that statement creates.
   */
  interface Stubs extends PgElementTypes.Extra {
    SqlDefinitionStubElementType RS_CREATE_LIBRARY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_LIBRARY_STATEMENT", SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_DATASHARE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_DATASHARE_STATEMENT", SqlCompositeElementTypes.SQL_DATASHARE_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_EXTERNAL_DATABASE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_EXTERNAL_DATABASE_STATEMENT", SqlCompositeElementTypes.SQL_EXTERNAL_DATABASE_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_EXTERNAL_SCHEMA_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_EXTERNAL_SCHEMA_STATEMENT", SqlCompositeElementTypes.SQL_EXTERNAL_SCHEMA_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_EXTERNAL_TABLE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_EXTERNAL_TABLE_STATEMENT", SqlCompositeElementTypes.SQL_FOREIGN_TABLE_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_EXTERNAL_FUNCTION_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_EXTERNAL_FUNCTION_STATEMENT", SqlCompositeElementTypes.SQL_FOREIGN_FUNCTION_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_GROUP_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_GROUP_STATEMENT", PG_GROUP_REFERENCE);

    SqlDefinitionStubElementType RS_CREATE_RLS_POLICY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("RS_CREATE_RLS_POLICY_STATEMENT", Extra.RS_RLS_POLICY_REFERENCE);
  }

  interface All extends Misc, Stubs, Extra {
  }
}
