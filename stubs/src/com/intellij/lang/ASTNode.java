// Stand-in for the host's ASTNode: a node of the syntax tree (type, text, parent, children, siblings).
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
  @NotNull IElementType getElementType();

  @NotNull String getText();

  @NotNull CharSequence getChars();

  int getStartOffset();

  int getTextLength();

  @NotNull TextRange getTextRange();

  @Nullable ASTNode getTreeParent();

  @Nullable ASTNode getFirstChildNode();

  @Nullable ASTNode getLastChildNode();

  @Nullable ASTNode getTreeNext();

  @Nullable ASTNode getTreePrev();

  ASTNode[] getChildren(@Nullable TokenSet filter);

  @Nullable ASTNode findChildByType(@NotNull IElementType type);

  @Nullable ASTNode findChildByType(@NotNull TokenSet types);

  PsiElement getPsi();
}
