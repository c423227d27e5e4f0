// Stand-in for the host's SqlIdentifier: the PSI of a name.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlIdentifier extends PsiElement {
  String getName();
}
