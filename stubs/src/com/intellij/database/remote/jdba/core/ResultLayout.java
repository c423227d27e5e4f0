// Stand-in for the host's ResultLayout: reads the whole result of a query into a value.
package com.intellij.database.remote.jdba.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultLayout<T> {
  T read(ResultSet rs) throws SQLException;
}
