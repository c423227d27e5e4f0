// Stand-in for the host's PSI of `expression AS alias`: its name is the alias (the last name in it), its type that of
// the expression (UNKNOWN when the expression has none, as a table name without a database).
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import com.intellij.sql.psi.SqlIdentifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAsExpressionImpl extends SqlExpressionBase implements SqlAsExpression, SqlDasTypeAwareElement {
  public SqlAsExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public String getName() {
    PsiElement[] children = getChildren();
    for (int i = children.length - 1; i >= 0; i--) {
      if (children[i] instanceof SqlIdentifier identifier) return identifier.getName();
    }
    return null;
  }

  @Override
  public @Nullable DasType getDasType() {
    return getFirstChild() instanceof SqlDasTypeAwareElement expression ? expression.getDasType() : DasTypeSystemBase.UNKNOWN;
  }
}
