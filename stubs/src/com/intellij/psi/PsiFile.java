// Stand-in for the host's PsiFile: the PSI root of a parsed file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiFile extends PsiElement {
  @NotNull String getName();
}
