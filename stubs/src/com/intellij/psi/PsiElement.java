// Stand-in for the host's PsiElement: an element of the PSI tree over a syntax node (parent, children, siblings, text).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  @Nullable PsiElement getParent();

  PsiElement[] getChildren();

  @Nullable PsiElement getFirstChild();

  @Nullable PsiElement getLastChild();

  @Nullable PsiElement getNextSibling();

  @Nullable PsiElement getPrevSibling();

  String getText();

  int getTextLength();

  int getTextOffset();

  TextRange getTextRange();

  PsiFile getContainingFile();

  @NotNull Project getProject();
}
