// Stand-in for the host's PsiWhiteSpaceImpl: a whitespace leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
