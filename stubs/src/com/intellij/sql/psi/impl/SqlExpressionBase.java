// Stand-in for the host's SqlExpressionBase: the PSI base of SQL expressions.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class SqlExpressionBase extends SqlCompositeElementImpl {
  public SqlExpressionBase(@NotNull IElementType type) {
    super(type);
  }
}
