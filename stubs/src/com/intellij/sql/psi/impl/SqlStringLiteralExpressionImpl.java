// Stand-in for the host's PSI of a string literal.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import org.jetbrains.annotations.NotNull;

public class SqlStringLiteralExpressionImpl extends SqlExpressionBase implements SqlStringLiteralExpression {
  public SqlStringLiteralExpressionImpl(@NotNull IElementType type) {
    super(type);
  }
}
