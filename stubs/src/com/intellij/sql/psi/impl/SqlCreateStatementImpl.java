// Stand-in for the host's PSI of a CREATE statement; a stubbed definition gets its stub when stubs are built.
package com.intellij.sql.psi.impl;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateStatementImpl extends SqlStatementImpl implements SqlCreateStatement, SqlStubbedElement {
  private StubElement<?> myStub;

  public SqlCreateStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable StubElement<?> getGreenStub() {
    return myStub;
  }

  @Override
  public void setGreenStub(@Nullable StubElement<?> stub) {
    myStub = stub;
  }
}
