// Stand-in for the host's PsiColumnWithSymbol: a PSI element that defines a column.
package com.intellij.database.symbols;

import com.intellij.psi.PsiElement;

public interface PsiColumnWithSymbol extends PsiElement {
}
