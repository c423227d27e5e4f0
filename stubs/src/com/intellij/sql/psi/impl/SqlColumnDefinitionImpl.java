// Stand-in for the host's PSI of a column definition: named by its first name child.
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnDefinitionImpl extends SqlCompositeElementImpl implements SqlColumnDefinition, PsiColumnWithSymbol {
  public SqlColumnDefinitionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlIdentifier getNameElement() {
    for (PsiElement child : getChildren()) {
      if (child instanceof SqlIdentifier identifier) return identifier;
    }
    return null;
  }

  @Override
  public String getName() {
    SqlIdentifier name = getNameElement();
    return name == null ? null : name.getName();
  }
}
