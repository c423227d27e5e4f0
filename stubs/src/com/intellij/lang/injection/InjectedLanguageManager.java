// Stand-in for the host's InjectedLanguageManager: gives the files of other text injected into a PSI element.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public @Nullable List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    return null;
  }
}
