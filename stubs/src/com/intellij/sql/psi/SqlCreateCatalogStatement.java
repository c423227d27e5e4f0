// Stand-in for the host's SqlCreateCatalogStatement: the PSI of CREATE DATABASE.
package com.intellij.sql.psi;

public interface SqlCreateCatalogStatement extends SqlCreateStatement {
}
