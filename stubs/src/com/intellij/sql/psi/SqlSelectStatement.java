// Stand-in for the host's SqlSelectStatement: the PSI of a SELECT statement.
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

public interface SqlSelectStatement extends SqlStatement {
  /** The query expression that gives the statement's result set. */
  @Nullable SqlDasTypeAwareElement getResultSetExpression();
}
