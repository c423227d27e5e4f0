// Stand-in for the host's CompositePsiElement: a composite node that is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositePsiElement extends CompositeElement implements PsiElement {
  public CompositePsiElement(@NotNull IElementType type) {
    super(type);
  }

  public @Nullable PsiElement findPsiChildByType(@NotNull IElementType type) {
    ASTNode node = findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public PsiElement getParent() {
    return SharedImplUtil.getParent(this);
  }

  @Override
  public PsiElement[] getChildren() {
    return SharedImplUtil.getChildren(this);
  }

  @Override
  public PsiElement getFirstChild() {
    return SharedImplUtil.psi(getFirstChildNode());
  }

  @Override
  public PsiElement getNextSibling() {
    return SharedImplUtil.psi(getTreeNext());
  }

  @Override
  public @NotNull Project getProject() {
    return SharedImplUtil.getProject(this);
  }
}
