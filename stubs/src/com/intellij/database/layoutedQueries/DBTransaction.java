// Stand-in for the host's DBTransaction: runs queries on a JDBC connection. A query's text may hold ":name" parameters
// (an array or collection value stands for a list of values), "#{NAME}" for the schema that a parameter names, "?" for
// the given positional values, and lines kept only while "--#if NAME" / "--#else" / "--#end" say so (a parameter that
// is unset counts as false there).
package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.exceptions.DBException;
import com.intellij.database.remote.jdba.sql.SqlQuery;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DBTransaction {
  private final Connection myConnection;

  public DBTransaction(@NotNull Connection connection) {
    myConnection = connection;
  }

  @NotNull
  public Connection getConnection() {
    return myConnection;
  }

  public <T> T execute(@NotNull SqlQuery<T> query, @NotNull Map<String, ?> parameters, Object @NotNull ... positional) {
    List<Object> values = new ArrayList<>();
    String text = bind(query.getText(), parameters, positional, values);
    Savepoint savepoint = null;
    try {
      if (!myConnection.getAutoCommit()) savepoint = myConnection.setSavepoint();
      T result;
      try (PreparedStatement statement = myConnection.prepareStatement(text)) {
        for (int i = 0; i < values.size(); i++) {
          Object v = values.get(i);
          if (v == null) statement.setNull(i + 1, Types.OTHER);
          else if (v instanceof Character c) statement.setString(i + 1, c.toString());
          else statement.setObject(i + 1, v);
        }
        try (ResultSet rs = statement.executeQuery()) {
          result = query.getLayout().read(rs);
        }
      }
      if (savepoint != null) myConnection.releaseSavepoint(savepoint);
      return result;
    }
    catch (SQLException e) {
      if (savepoint != null) {
        try {
          myConnection.rollback(savepoint);
        }
        catch (SQLException ignored) {
        }
      }
      throw new DBException(e);
    }
  }

  @NotNull
  static String bind(@NotNull String text, @NotNull Map<String, ?> parameters, Object[] positional, @NotNull List<Object> values) {
    StringBuilder kept = new StringBuilder();
    List<Boolean> keep = new ArrayList<>();
    for (String line : text.split("\n", -1)) {
      String t = line.strip();
      if (t.startsWith("--#if ")) keep.add(isTrue(parameters.get(t.substring(6).strip())));
      else if (t.equals("--#else")) keep.set(keep.size() - 1, !keep.get(keep.size() - 1));
      else if (t.equals("--#end")) keep.remove(keep.size() - 1);
      else if (!keep.contains(false)) kept.append(line).append('\n');
    }
    String sql = kept.toString();
    StringBuilder out = new StringBuilder();
    int next = 0;
    for (int i = 0; i < sql.length(); ) {
      char c = sql.charAt(i);
      if (c == '\'' || c == '"') {
        int end = sql.indexOf(c, i + 1);
        while (end >= 0 && end + 1 < sql.length() && sql.charAt(end + 1) == c) end = sql.indexOf(c, end + 2);
        end = end < 0 ? sql.length() : end + 1;
        out.append(sql, i, end);
        i = end;
      }
      else if (c == '-' && sql.startsWith("--", i)) {
        int end = sql.indexOf('\n', i);
        end = end < 0 ? sql.length() : end;
        out.append(sql, i, end);
        i = end;
      }
      else if (c == ':' && sql.startsWith("::", i)) {
        out.append("::");
        i += 2;
      }
      else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
        int end = i + 1;
        while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end))) end++;
        Object value = parameter(parameters, sql.substring(i + 1, end));
        List<Object> list = asList(value);
        if (list == null) {
          out.append('?');
          values.add(value);
        }
        else if (list.isEmpty()) {
          out.append("null");
        }
        else {
          for (int k = 0; k < list.size(); k++) out.append(k == 0 ? "?" : ", ?");
          values.addAll(list);
        }
        i = end;
      }
      else if (c == '#' && sql.startsWith("#{", i)) {
        int end = sql.indexOf('}', i);
        Object value = parameter(parameters, sql.substring(i + 2, end));
        out.append('"').append(String.valueOf(value).replace("\"", "\"\"")).append('"');
        i = end + 1;
      }
      else if (c == '?') {
        if (next >= positional.length) throw new IllegalArgumentException("too few positional values for: " + text);
        out.append('?');
        values.add(positional[next++]);
        i++;
      }
      else {
        out.append(c);
        i++;
      }
    }
    if (next != positional.length) throw new IllegalArgumentException("too many positional values for: " + text);
    return out.toString();
  }

  @Nullable
  private static Object parameter(@NotNull Map<String, ?> parameters, @NotNull String name) {
    if (!parameters.containsKey(name)) throw new IllegalArgumentException("no value for the query parameter " + name);
    return parameters.get(name);
  }

  private static boolean isTrue(@Nullable Object value) {
    if (value instanceof Boolean b) return b;
    List<Object> list = asList(value);
    return list != null ? !list.isEmpty() : value != null;
  }

  @Nullable
  private static List<Object> asList(@Nullable Object value) {
    if (value instanceof Collection<?> c) return new ArrayList<>(c);
    if (value == null || !value.getClass().isArray()) return null;
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
    return list;
  }
}
