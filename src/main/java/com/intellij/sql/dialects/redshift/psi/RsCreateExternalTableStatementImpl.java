/*
 * Create-table PSI for Redshift external tables, built from either an AST node or a stub, that
 * collects its column list differently from the base class.
 */
package com.intellij.sql.dialects.redshift.psi;

import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.elementStubs.SqlTableStub;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RsCreateExternalTableStatementImpl extends SqlCreateTableStatementImpl {
  public RsCreateExternalTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public RsCreateExternalTableStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  /**
   * Takes every SQL child that is a PsiColumnWithSymbol and returns those as a list. Children of
   * any other kind are skipped.
   */
  @Override
  protected @NotNull List<PsiColumnWithSymbol> calcColumns() {
    return SqlImplUtil.sqlChildren(this).filter(PsiColumnWithSymbol.class).toList();
  }
}
