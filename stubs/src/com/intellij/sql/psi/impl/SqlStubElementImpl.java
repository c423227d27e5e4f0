// Stand-in for the host's stub-based SQL PSI base: a PSI element over a syntax node, or over a stub; one over a node
// gets its stub when stubs are built.
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.ASTWrapperPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubElementImpl extends ASTWrapperPsiElement implements SqlStubbedElement {
  private StubElement<?> myStub;

  public SqlStubElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubElementImpl(@NotNull StubElement<?> stub) {
    super(null);
    myStub = stub;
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
