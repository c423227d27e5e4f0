// Stand-in for the host's SqlCreateTableStatementImpl: the PSI of CREATE TABLE; its columns come from calcColumns.
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.elementStubs.SqlTableStub;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class SqlCreateTableStatementImpl extends SqlStubElementImpl implements SqlCreateStatement {
  public SqlCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTableStatementImpl(@NotNull SqlTableStub stub) {
    super(stub);
  }

  /** The table's columns, as the dialect's statement finds them. */
  public @NotNull List<PsiColumnWithSymbol> getColumns() {
    return calcColumns();
  }

  protected abstract @NotNull List<PsiColumnWithSymbol> calcColumns();
}
