// Stand-in for the host's InjectedLanguageManager: gives the files of other text injected into a PSI element. Here
// the host injects SQL into an SQL string literal: the text between its quotes, parsed with the parser definition of
// the literal's own file. Each literal's injected file is made once and knows its literal as its host.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  private final Map<PsiElement, List<Pair<PsiElement, TextRange>>> myInjected = new WeakHashMap<>();
  private final Map<PsiElement, WeakReference<PsiElement>> myHosts = new WeakHashMap<>();

  public static InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public synchronized @Nullable List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    if (!(host instanceof SqlStringLiteralExpression)) return null;
    String text = host.getText();
    if (text.length() < 2 || !text.startsWith("'") || !text.endsWith("'")) return null;
    return myInjected.computeIfAbsent(host, h -> {
      PsiFile file = SharedImplUtil.getContainingFile(h.getNode());
      Language language = file.getNode().getElementType().getLanguage();
      PsiFile injected = PsiFileFactory.getInstance(h.getProject())
        .createFileFromText(file.getName(), language, text.substring(1, text.length() - 1).replace("''", "'"));
      myHosts.put(injected, new WeakReference<>(h));
      return List.of(new Pair<>(injected, new TextRange(1, text.length() - 1)));
    });
  }

  /** The element that the injected file is injected into, or null for a file of its own. */
  public synchronized @Nullable PsiElement getInjectionHost(@NotNull PsiFile injectedFile) {
    WeakReference<PsiElement> host = myHosts.get(injectedFile);
    return host == null ? null : host.get();
  }
}
