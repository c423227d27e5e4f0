// Stand-in for the host's SqlElementFactory: makes the tree node (and PSI) of each SQL element type.
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.ASTWrapperPsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class SqlElementFactory {
  /** The node of a composite type; a node that is not itself PSI gets its PSI from createElement. */
  public abstract @NotNull CompositeElement createComposite(@NotNull IElementType type);

  public @NotNull PsiElement createElement(@NotNull ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }
}
