// Stand-in for the host's PsiCommentImpl: a comment leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PsiCommentImpl extends LeafPsiElement implements PsiComment {
  public PsiCommentImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
