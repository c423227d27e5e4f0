// Stand-in for the host's PSI of a built-in type (int, varchar(10), double precision): its type is the built-in type
// of the type system that its words name.
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.StringJoiner;

public class SqlBuiltinTypeElementImpl extends SqlCompositeElementImpl implements SqlDasTypeAwareElement {
  public SqlBuiltinTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull DasType getDasType() {
    StringJoiner name = new StringJoiner(" ");
    for (PsiElement child : SqlImplUtil.sqlChildren(this)) {
      if (child instanceof SqlTokenElement && child.getText().matches("[A-Za-z_][A-Za-z_0-9]*")) name.add(child.getText().toLowerCase(Locale.ROOT));
    }
    return SqlTypeSystemsKt.getTypeSystem(this).findBuiltinType(name.toString());
  }
}
