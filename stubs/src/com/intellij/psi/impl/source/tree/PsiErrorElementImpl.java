// Stand-in for the host's PsiErrorElementImpl: the error node the builder makes for a marker done as an error.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends CompositePsiElement implements PsiErrorElement {
  private final String myDescription;

  public PsiErrorElementImpl(@NotNull String description) {
    super(TokenType.ERROR_ELEMENT);
    myDescription = description;
  }

  @Override
  public @NotNull String getErrorDescription() {
    return myDescription;
  }
}
