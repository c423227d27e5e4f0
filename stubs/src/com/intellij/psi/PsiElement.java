// Stand-in for the host's PsiElement: an element of the PSI tree over a syntax node (parent, children, siblings, text).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  @Nullable PsiElement getParent();

  PsiElement[] getChildren();

  @Nullable PsiElement getFirstChild();

  @Nullable PsiElement getNextSibling();

  String getText();

  int getTextLength();

  @NotNull Project getProject();
}
