// Stand-in for the host's PSI of CREATE DATABASE.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCreateCatalogStatement;
import org.jetbrains.annotations.NotNull;

public class SqlCreateCatalogStatementImpl extends SqlCreateStatementImpl implements SqlCreateCatalogStatement {
  public SqlCreateCatalogStatementImpl(@NotNull IElementType type) {
    super(type);
  }
}
