// Stand-in for the host's PSI of CREATE SCHEMA.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCreateSchemaStatement;
import org.jetbrains.annotations.NotNull;

public class SqlCreateSchemaStatementImpl extends SqlCreateStatementImpl implements SqlCreateSchemaStatement {
  public SqlCreateSchemaStatementImpl(@NotNull IElementType type) {
    super(type);
  }
}
