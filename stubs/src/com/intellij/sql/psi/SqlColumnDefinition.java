// Stand-in for the host's SqlColumnDefinition: the PSI of a column definition (name and type).
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface SqlColumnDefinition extends PsiElement {
  String getName();

  @Nullable SqlIdentifier getNameElement();
}
