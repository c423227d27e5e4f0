// Stand-in for the host's PgElementTypes: PostgreSQL element types that the Redshift dialect shares.
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface PgElementTypes {
  interface Extra {
    SqlReferenceElementType PG_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_GROUP_REFERENCE", ObjectKind.GROUP, false);
  }

  interface Misc {
    /** The node that holds a routine's body (a lazy code block) in CREATE FUNCTION / PROCEDURE. */
    IElementType PG_LAZY_CODE_BLOCK_PARENT = SqlTokenRegistry.getCompositeType("PG_LAZY_CODE_BLOCK_PARENT");
  }
}
