// Stand-in for the host's PsiFileFactory: makes the PSI file of a text in a language, as the host does when it opens a
// file; the file's root node parses the text on first access.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import org.jetbrains.annotations.NotNull;

public final class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(Project project) {
    myProject = project;
  }

  public static @NotNull PsiFileFactory getInstance(@NotNull Project project) {
    return new PsiFileFactory(project);
  }

  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    ParserDefinition definition = language.getParserDefinition();
    return new PsiFileImpl(new FileElement(definition.getFileNodeType(), text), name, myProject);
  }
}
