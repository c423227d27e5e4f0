// Stand-in for the host's SqlSimpleConstructedTypeElementBase: the PSI of a type built around one inner type; its type
// is createDasType of the inner type element's type (UNKNOWN when there is none).
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import org.jetbrains.annotations.NotNull;

public abstract class SqlSimpleConstructedTypeElementBase extends SqlCompositeElementImpl implements SqlDasTypeAwareElement {
  public SqlSimpleConstructedTypeElementBase(@NotNull IElementType type) {
    super(type);
  }

  public abstract @NotNull DasType createDasType(@NotNull DasType innerType);

  @Override
  public @NotNull DasType getDasType() {
    SqlDasTypeAwareElement inner = SqlImplUtil.sqlChildren(this).filter(SqlDasTypeAwareElement.class).first();
    DasType innerType = inner == null ? null : inner.getDasType();
    return createDasType(innerType == null ? DasTypeSystemBase.UNKNOWN : innerType);
  }
}
