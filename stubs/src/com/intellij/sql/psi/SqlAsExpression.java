// Stand-in for the host's SqlAsExpression: the PSI of `expression AS alias`.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlAsExpression extends PsiElement {
  String getName();
}
