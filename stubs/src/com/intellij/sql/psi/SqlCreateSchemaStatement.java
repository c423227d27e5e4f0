// Stand-in for the host's SqlCreateSchemaStatement: the PSI of CREATE SCHEMA / CREATE EXTERNAL SCHEMA.
package com.intellij.sql.psi;

public interface SqlCreateSchemaStatement extends SqlCreateStatement {
}
