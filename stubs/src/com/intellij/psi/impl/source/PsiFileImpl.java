// Stand-in for the host's PsiFileImpl: the PSI of a file over its root node.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.ASTWrapperPsiElement;
import com.intellij.psi.impl.source.tree.FileElement;
import org.jetbrains.annotations.NotNull;

public class PsiFileImpl extends ASTWrapperPsiElement implements PsiFile {
  private final String myName;
  private final Project myProject;

  public PsiFileImpl(@NotNull FileElement node, @NotNull String name, @NotNull Project project) {
    super(node);
    myName = name;
    myProject = project;
    node.setPsi(this);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }
}
