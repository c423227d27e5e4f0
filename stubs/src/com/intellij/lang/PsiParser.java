// Stand-in for the host's PsiParser: parses the builder's tokens into a tree rooted at the given type.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiParser {
  @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder);
}
