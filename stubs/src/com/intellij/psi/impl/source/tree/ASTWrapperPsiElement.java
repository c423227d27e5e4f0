// Stand-in for the host's AST-wrapper PSI base: a PSI element over a separate syntax node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ASTWrapperPsiElement implements PsiElement {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public PsiElement getParent() {
    return SharedImplUtil.getParent(getNode());
  }

  @Override
  public PsiElement[] getChildren() {
    return SharedImplUtil.getChildren(getNode());
  }

  @Override
  public PsiElement getFirstChild() {
    return SharedImplUtil.psi(getNode().getFirstChildNode());
  }

  @Override
  public PsiElement getNextSibling() {
    return SharedImplUtil.psi(getNode().getTreeNext());
  }

  @Override
  public String getText() {
    return getNode().getText();
  }

  @Override
  public int getTextLength() {
    return getNode().getTextLength();
  }

  @Override
  public @NotNull Project getProject() {
    return SharedImplUtil.getProject(getNode());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }
}
