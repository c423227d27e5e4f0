// Stand-in for the host's SqlTokenElement: the leaf of an SQL token (keyword, name, literal, punctuation).
package com.intellij.sql.psi.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class SqlTokenElement extends LeafPsiElement {
  public SqlTokenElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
