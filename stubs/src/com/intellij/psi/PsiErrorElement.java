// Stand-in for the host's PsiErrorElement: an element marking a syntax error, with its message.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiErrorElement extends PsiElement {
  @NotNull String getErrorDescription();
}
