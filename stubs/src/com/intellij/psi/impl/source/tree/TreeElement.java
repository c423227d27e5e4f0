// Stand-in for the host's TreeElement: a node of the syntax tree with its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeElement implements ASTNode {
  private IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement cur = this; cur.myParent != null; cur = cur.myParent) {
      for (TreeElement p = cur.myPrev; p != null; p = p.myPrev) offset += p.getTextLength();
    }
    return offset;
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
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (filter == null || filter.contains(c.getElementType())) result.add(c);
    }
    return result.toArray(new ASTNode[0]);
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
