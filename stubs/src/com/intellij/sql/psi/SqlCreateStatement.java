// Stand-in for the host's SqlCreateStatement: the PSI of a CREATE statement.
package com.intellij.sql.psi;

public interface SqlCreateStatement extends SqlStatement {
}
