// Stand-in for the host's DBIntrospectionContext: what an introspection runs with: the JDBC connection, and where its
// progress, trace lines, warnings and tolerated errors go.
package com.intellij.database.introspection;

import com.intellij.database.remote.jdba.exceptions.DBException;
import org.jetbrains.annotations.NotNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class DBIntrospectionContext {
  private final Connection myConnection;
  private final boolean myTracing;
  private final List<String> myMessages = new ArrayList<>();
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
    myMessages.add(message);
  }

  public void trace(@NotNull String message) {
    if (myTracing) myMessages.add("trace: " + message);
  }

  public void warn(@NotNull String message) {
    myMessages.add("warning: " + message);
  }

  public void error(@NotNull DBException e) {
    myErrors.add(e);
  }

  @NotNull
  public List<String> getMessages() {
    return myMessages;
  }

  @NotNull
  public List<DBException> getErrors() {
    return myErrors;
  }
}
