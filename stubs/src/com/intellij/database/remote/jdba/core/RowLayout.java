// Stand-in for the host's RowLayout: reads the current row of a result into a value.
package com.intellij.database.remote.jdba.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowLayout<T> {
  T readRow(ResultSet rs) throws SQLException;
}
