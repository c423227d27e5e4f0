// Stand-in for the host's SqlStringLiteralExpression: the PSI of a string literal.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlStringLiteralExpression extends PsiElement {
}
