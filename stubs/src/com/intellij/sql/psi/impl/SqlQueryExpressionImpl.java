// Stand-in for the host's PSI of a query expression (SELECT ... FROM ...): its type is a table type with a column for
// each item of its select list.
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SqlQueryExpressionImpl extends SqlExpressionBase implements SqlDasTypeAwareElement {
  public SqlQueryExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  /** The columns of the select list (the first clause): an item's name is its alias or its last name. */
  @Override
  public @Nullable DasType getDasType() {
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    PsiElement selectList = SqlImplUtil.sqlChildren(this).first();
    if (selectList == null) return DasTypeSystemBase.UNKNOWN;
    for (PsiElement item : SqlImplUtil.sqlChildren(selectList)) {
      if (item instanceof SqlTokenElement) continue;
      DasType type = item instanceof SqlDasTypeAwareElement typed ? typed.getDasType() : null;
      columns.add(new SqlImplUtil.Column(nameOf(item), type == null ? DasTypeSystemBase.UNKNOWN : type, item, item));
    }
    return SqlImplUtil.createType(null, columns, this);
  }

  private static @Nullable String nameOf(@NotNull PsiElement item) {
    if (item instanceof SqlAsExpression alias) return alias.getName();
    PsiElement last = null;
    for (PsiElement child : SqlImplUtil.sqlChildren(item)) last = child;
    if (last instanceof SqlIdentifier identifier) return identifier.getName();
    if (last != null && last.getNode().getElementType() == SqlTokens.SQL_IDENT) return last.getText();
    return null;
  }
}
