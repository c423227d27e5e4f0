// Stand-in for the host's SqlSimpleConstructedTypeElementBase: the PSI of a type built around one inner type.
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class SqlSimpleConstructedTypeElementBase extends SqlCompositeElementImpl {
  public SqlSimpleConstructedTypeElementBase(@NotNull IElementType type) {
    super(type);
  }

  public abstract @NotNull DasType createDasType(@NotNull DasType innerType);
}
