// Stand-in for the host's shared PSI navigation: PsiElement members answered from the syntax node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class SharedImplUtil {
  private SharedImplUtil() {
  }

  static @Nullable PsiElement psi(@Nullable ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  public static PsiElement getParent(ASTNode node) {
    return psi(node.getTreeParent());
  }

  public static PsiElement[] getChildren(ASTNode node) {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) {
      result.add(c.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  public static PsiFile getContainingFile(ASTNode node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    PsiElement psi = root.getPsi();
    return psi instanceof PsiFile file ? file : null;
  }

  public static Project getProject(ASTNode node) {
    PsiFile file = getContainingFile(node);
    if (file == null) throw new IllegalStateException("not in a file: " + node);
    return file.getProject();
  }
}
