// Stand-in for the host's LightPsiParser: parses into the builder's markers without building the tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
