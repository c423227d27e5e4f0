// Stand-in for the host's SqlScopeProcessor: receives the declarations that resolve walks through (here: the columns
// that a scope declares).
package com.intellij.sql.psi;

import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.impl.SqlImplUtil;
import org.jetbrains.annotations.NotNull;

public interface SqlScopeProcessor {
  /** Takes one declared column; false stops the walk. */
  boolean execute(@NotNull SqlImplUtil.Column column, @NotNull ResolveState state);
}
