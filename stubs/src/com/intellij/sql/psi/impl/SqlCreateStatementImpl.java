// Stand-in for the host's PSI of a CREATE statement.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCreateStatement;
import org.jetbrains.annotations.NotNull;

public class SqlCreateStatementImpl extends SqlStatementImpl implements SqlCreateStatement {
  public SqlCreateStatementImpl(@NotNull IElementType type) {
    super(type);
  }
}
