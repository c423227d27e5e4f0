// Stand-in for the host's SQL composite PSI: a composite node that is its own PSI element.
package com.intellij.sql.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class SqlCompositeElementImpl extends CompositePsiElement {
  public SqlCompositeElementImpl(@NotNull IElementType type) {
    super(type);
  }
}
