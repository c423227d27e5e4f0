// Stand-in for the host's DBIntrospectionContext: what an introspection runs with: the JDBC connection, whether it
// traces, and the tolerated errors it collects (progress, trace lines and warnings are taken and dropped here).
package com.intellij.database.introspection;

import com.intellij.database.remote.jdba.exceptions.DBException;
import org.jetbrains.annotations.NotNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class DBIntrospectionContext {
  private final Connection myConnection;
  private final boolean myTracing;
  private final List<DBException> myErrors = new ArrayList<>();

  public DBIntrospectionContext(@NotNull Connection connection, boolean tracing) {
    myConnection = connection;
    myTracing = tracing;
  }

  @NotNull
  public Connection getConnection() {
    return myConnection;
  }

  public boolean isTracing() {
    return myTracing;
  }

  public void report(@NotNull String message) {
  }

  public void trace(@NotNull String message) {
  }

  public void warn(@NotNull String message) {
  }

  public void error(@NotNull DBException e) {
    myErrors.add(e);
  }

  @NotNull
  public List<DBException> getErrors() {
    return myErrors;
  }
}
