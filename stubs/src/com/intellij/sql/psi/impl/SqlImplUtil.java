// Stand-in for the host's SqlImplUtil: PSI helpers of the SQL implementation (children, siblings, types).
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class SqlImplUtil {
  private SqlImplUtil() {
  }

  /** A column of a row or table type: its name, type, and the elements that name and define it. */
  public static class Column {
    public final String name;
    public final DasType type;
    public final PsiElement nameElement;
    public final PsiElement definition;

    public Column(@Nullable String name, @Nullable DasType type, PsiElement nameElement, PsiElement definition) {
      this.name = name;
      this.type = type;
      this.nameElement = nameElement;
      this.definition = definition;
    }
  }

  /** The children of the element that are not whitespace or comments. */
  public static @NotNull JBIterable<PsiElement> sqlChildren(@NotNull PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) result.add(child);
    }
    return JBIterable.from(result);
  }

  /** The siblings after the element. */
  public static @NotNull JBIterable<PsiElement> siblings(@NotNull PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement next = element.getNextSibling(); next != null; next = next.getNextSibling()) result.add(next);
    return JBIterable.from(result);
  }

  public static @Nullable DasType createType(@Nullable String name, @NotNull List<Column> columns, @NotNull PsiElement context) {
    return null;
  }

  public static boolean processDeclarationsInType(@NotNull SqlTableType type, @NotNull SqlScopeProcessor processor, @NotNull ResolveState state,
                                                  @NotNull PsiElement place) {
    return true;
  }
}
