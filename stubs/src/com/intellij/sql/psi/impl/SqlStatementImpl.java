// Stand-in for the host's SqlStatementImpl: the PSI of an SQL statement; resolve asks it for its declarations.
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return true;
  }
}
