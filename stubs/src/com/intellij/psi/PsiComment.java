// Stand-in for the host's PsiComment: a comment leaf.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
