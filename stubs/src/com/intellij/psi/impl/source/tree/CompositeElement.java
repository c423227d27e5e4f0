// Stand-in for the host's CompositeElement: a node with children; its PSI is itself or a wrapper set at build time.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeElement extends TreeElement {
  TreeElement myFirstChild;
  TreeElement myLastChild;
  private PsiElement myWrapper;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  public void setPsi(@NotNull PsiElement psi) {
    myWrapper = psi;
  }

  @Override
  public PsiElement getPsi() {
    return this instanceof PsiElement psi ? psi : myWrapper;
  }

  /** Appends a child at the end. */
  public void rawAddChildren(@NotNull TreeElement child) {
    child.myParent = this;
    child.myNext = null;
    if (myLastChild == null) myFirstChild = child;
    else myLastChild.myNext = child;
    myLastChild = child;
  }

  /** Moves every child of the other node to the end of this one. */
  public void rawAddChildrenOf(@NotNull CompositeElement other) {
    TreeElement c = (TreeElement)other.getFirstChildNode();
    while (c != null) {
      TreeElement next = c.myNext;
      rawAddChildren(c);
      c = next;
    }
    other.myFirstChild = other.myLastChild = null;
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  public @NotNull String getText() {
    StringBuilder sb = new StringBuilder();
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) sb.append(c.getText());
    return sb.toString();
  }

  @Override
  public int getTextLength() {
    int length = 0;
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) length += c.getTextLength();
    return length;
  }
}
