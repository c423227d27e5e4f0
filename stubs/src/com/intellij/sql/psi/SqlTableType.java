// Stand-in for the host's SqlTableType: a type with columns (a row or table type).
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;

public interface SqlTableType extends DasType {
}
