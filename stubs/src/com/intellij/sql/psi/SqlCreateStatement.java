// Stand-in for the host's SqlCreateStatement: the PSI of a CREATE statement; the object builder takes it as the source of an object.
package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;

public interface SqlCreateStatement extends SqlStatement, DasObject {
}
