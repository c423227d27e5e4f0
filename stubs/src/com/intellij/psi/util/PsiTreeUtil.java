// Stand-in for the host's PsiTreeUtil: searches of the PSI tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  /** The first descendant of the element (depth first, the element itself excluded) of the class, or null. */
  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> type) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (type.isInstance(child)) return type.cast(child);
      T found = findChildOfType(child, type);
      if (found != null) return found;
    }
    return null;
  }
}
