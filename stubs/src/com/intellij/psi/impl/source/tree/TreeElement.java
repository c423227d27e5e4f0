// Stand-in for the host's TreeElement: a node of the syntax tree with its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement implements ASTNode {
  private IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public @Nullable ASTNode getTreeParent() {
    return myParent;
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode getTreeNext() {
    return myNext;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() == type) return c;
    }
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
