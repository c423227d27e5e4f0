// Stand-in for the host's PgCreateFunctionStatementImpl: the PSI of CREATE FUNCTION; getBody gives the body's statements.
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlStubElementImpl;
import com.intellij.sql.psi.stubs.elementStubs.SqlNamedElementStub;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

public class PgCreateFunctionStatementImpl extends SqlStubElementImpl implements SqlCreateStatement {
  public PgCreateFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateFunctionStatementImpl(@NotNull SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /**
   * Always empty in this stub, unlike the host's class, which yields the routine body's
   * statements.
   */
  public @NotNull JBIterable<SqlStatement> getBody() {
    return JBIterable.empty();
  }
}
