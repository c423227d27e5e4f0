// Stand-in for the host's PgCreateProcedureStatementImpl: the PSI of CREATE PROCEDURE; getBody gives the body's statements.
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlStubElementImpl;
import com.intellij.sql.psi.stubs.elementStubs.SqlNamedElementStub;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

public class PgCreateProcedureStatementImpl extends SqlStubElementImpl implements SqlCreateStatement {
  public PgCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateProcedureStatementImpl(@NotNull SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /**
   * Always empty in this stub, unlike the host's class, which yields the procedure body's
   * statements.
   */
  public @NotNull JBIterable<SqlStatement> getBody() {
    return JBIterable.empty();
  }
}
