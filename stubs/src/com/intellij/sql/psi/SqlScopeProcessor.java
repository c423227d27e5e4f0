// Stand-in for the host's SqlScopeProcessor: receives the declarations that resolve walks through.
package com.intellij.sql.psi;

public interface SqlScopeProcessor {
}
