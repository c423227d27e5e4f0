// Stand-in for the host's ASTNode: a node of the syntax tree (type, text, parent, children, siblings).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
  @NotNull IElementType getElementType();

  @NotNull String getText();

  int getTextLength();

  @Nullable ASTNode getTreeParent();

  @Nullable ASTNode getFirstChildNode();

  @Nullable ASTNode getTreeNext();

  @Nullable ASTNode findChildByType(@NotNull IElementType type);

  PsiElement getPsi();
}
