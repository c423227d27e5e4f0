// Stand-in for the host's SqlElementFactory: makes the tree node (and PSI) of each SQL element type.
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.ASTWrapperPsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import org.jetbrains.annotations.NotNull;

public class SqlElementFactory {
  /** The node of a composite type; a node that is not itself PSI gets its PSI from createElement. */
  public @NotNull CompositeElement createComposite(@NotNull IElementType type) {
    return new SqlCompositeElementImpl(type);
  }

  public @NotNull PsiElement createElement(@NotNull ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }
}
