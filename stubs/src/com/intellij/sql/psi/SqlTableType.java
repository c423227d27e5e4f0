// Stand-in for the host's SqlTableType: a type with columns (a row or table type).
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface SqlTableType extends DasType {
  @NotNull List<SqlImplUtil.Column> getColumns();
}
