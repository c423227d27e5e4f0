// Stand-in for the host's SqlStatement: the PSI of an SQL statement.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlStatement extends PsiElement {
}
