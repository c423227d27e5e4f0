// Stand-in for the host's PgPsiUtil: finds a routine's body statement.
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PgPsiUtil {
  private PgPsiUtil() {
  }

  /** The first statement of the code block of blockType inside the statement's first node of parentType, or null. */
  public static @Nullable SqlStatement getPgBody(@NotNull PsiElement statement, @NotNull IElementType parentType, @NotNull IElementType blockType) {
    ASTNode parent = find(statement.getNode(), parentType);
    ASTNode block = parent == null ? null : find(parent, blockType);
    if (block == null) return null;
    for (ASTNode child = block.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof SqlStatement body) return body;
    }
    return null;
  }

  private static @Nullable ASTNode find(ASTNode node, IElementType type) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
      ASTNode found = child.getElementType() instanceof PgLazyCodeBlockElementType ? null : find(child, type);
      if (found != null) return found;
    }
    return null;
  }
}
