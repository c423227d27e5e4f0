// Stand-in for the host's SqlImplUtil: PSI helpers of the SQL implementation (children, siblings, table types, and
// resolve's walk up through the declarations of the enclosing statements).
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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

  /** A row or table type with the columns (named, for a row, after what it stands for). */
  public static @Nullable DasType createType(@Nullable String name, @NotNull List<Column> columns, @NotNull PsiElement context) {
    List<Column> copy = List.copyOf(columns);
    return new SqlTableType() {
      @Override
      public @NotNull List<Column> getColumns() {
        return copy;
      }

      @Override
      public String toString() {
        return (name == null ? "table" : name) + copy.stream().map(c -> c.name + " " + c.type).collect(Collectors.joining(", ", "(", ")"));
      }
    };
  }

  /** Hands each column of the type to the processor, until it stops. */
  public static boolean processDeclarationsInType(@NotNull SqlTableType type, @NotNull SqlScopeProcessor processor, @NotNull ResolveState state,
                                                  @NotNull PsiElement place) {
    for (Column column : type.getColumns()) {
      if (!processor.execute(column, state)) return false;
    }
    return true;
  }

  /**
   * Resolve's walk from the place up: each enclosing statement hands its declarations to the processor (with the child
   * the walk came from); from an injected file the walk goes on at the element it is injected into. False when the
   * processor stopped it.
   */
  public static boolean treeWalkUp(@NotNull SqlScopeProcessor processor, @NotNull PsiElement place, @NotNull ResolveState state) {
    PsiElement lastParent = place;
    PsiElement element = place.getParent();
    while (element != null) {
      if (element instanceof SqlStatementImpl statement && !statement.processDeclarations(processor, state, lastParent, place)) return false;
      lastParent = element;
      element = element instanceof PsiFile file ? InjectedLanguageManager.getInstance(file.getProject()).getInjectionHost(file) : element.getParent();
    }
    return true;
  }
}
