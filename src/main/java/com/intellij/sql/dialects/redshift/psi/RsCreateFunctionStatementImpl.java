/*
 * Redshift CREATE FUNCTION PSI that reuses the Postgres implementation and changes only how the
 * body is located, so that the Redshift lazy code block type is recognised.
 */
package com.intellij.sql.dialects.redshift.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.dialects.postgres.psi.PgCreateFunctionStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgPsiUtil;
import com.intellij.sql.dialects.redshift.RsElementTypes;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.elementStubs.SqlNamedElementStub;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class RsCreateFunctionStatementImpl extends PgCreateFunctionStatementImpl {
  public RsCreateFunctionStatementImpl(@NotNull ASTNode node) { super(node); }
  public RsCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) { super(stub); }

  /**
   * Passes the Postgres lazy-block parent type and the Redshift lazy block type to the shared
   * Postgres helper, then wraps the single statement it returns as the iterable body.
   */
  @Override
  public @NotNull JBIterable<SqlStatement> getBody() {
    SqlStatement body = PgPsiUtil.getPgBody(this, PgElementTypes.Misc.PG_LAZY_CODE_BLOCK_PARENT, RsElementTypes.Misc.RS_LAZY_CODE_BLOCK);
    return JBIterable.of(body);
  }
}
