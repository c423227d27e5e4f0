// Stand-in for the host's PSI of a SELECT statement: its result set is its first typed child.
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import com.intellij.sql.psi.SqlSelectStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectStatementImpl extends SqlStatementImpl implements SqlSelectStatement {
  public SqlSelectStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlDasTypeAwareElement getResultSetExpression() {
    for (PsiElement child : getChildren()) {
      if (child instanceof SqlDasTypeAwareElement typed) return typed;
    }
    return null;
  }
}
