// Stand-in for the host's Layouts: result layouts for lists of rows, single rows and columns. A struct row fills the
// fields of a row class by the result's column names (case aside, as the server may fold them).
package com.intellij.database.remote.jdba.core;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Layouts {
  private Layouts() {
  }

  @NotNull
  public static <T> ResultLayout<List<T>> listOf(@NotNull RowLayout<T> row) {
    return rs -> {
      List<T> list = new ArrayList<>();
      while (rs.next()) list.add(row.readRow(rs));
      return list;
    };
  }

  @NotNull
  public static <T> ResultLayout<T> rowOf(@NotNull RowLayout<T> row) {
    return rs -> rs.next() ? row.readRow(rs) : null;
  }

  @NotNull
  public static <T> RowLayout<T> oneOf(@NotNull Class<T> c) {
    return rs -> c.cast(convert(rs.getObject(1), c));
  }

  @NotNull
  public static ResultLayout<long[]> columnOfLongs(int capacity) {
    return rs -> {
      long[] values = new long[Math.max(capacity, 1)];
      int n = 0;
      while (rs.next()) {
        if (n == values.length) values = java.util.Arrays.copyOf(values, n * 2);
        values[n++] = rs.getLong(1);
      }
      return java.util.Arrays.copyOf(values, n);
    };
  }

  @NotNull
  public static <T> ResultLayout<T[]> columnOf(@NotNull Class<T> c) {
    return rs -> {
      List<Object> values = new ArrayList<>();
      while (rs.next()) values.add(convert(rs.getObject(1), c));
      @SuppressWarnings("unchecked") T[] array = (T[])Array.newInstance(c, values.size());
      return values.toArray(array);
    };
  }

  @NotNull
  public static <T> RowLayout<T> structOf(@NotNull Class<T> c) {
    Map<String, Field> fields = new HashMap<>();
    for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
      for (Field f : k.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers())) continue;
        f.setAccessible(true);
        fields.putIfAbsent(f.getName().toLowerCase(Locale.ROOT), f);
      }
    }
    return rs -> {
      T row;
      try {
        row = c.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create a row of " + c.getName(), e);
      }
      ResultSetMetaData meta = rs.getMetaData();
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        Field f = fields.get(meta.getColumnLabel(i).toLowerCase(Locale.ROOT));
        if (f == null) continue;
        Object value = convert(rs.getObject(i), f.getType());
        if (value == null && f.getType().isPrimitive()) continue;
        try {
          f.set(row, value);
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException("cannot set " + f, e);
        }
      }
      return row;
    };
  }

  static Object convert(Object value, @NotNull Class<?> type) throws SQLException {
    if (value == null) return null;
    if (value instanceof java.sql.Array a) value = a.getArray();
    if (type.isArray()) {
      if (!value.getClass().isArray()) throw new IllegalStateException("not an array: " + value);
      int n = Array.getLength(value);
      Object array = Array.newInstance(type.getComponentType(), n);
      for (int i = 0; i < n; i++) {
        Object e = convert(Array.get(value, i), type.getComponentType());
        if (e != null || !type.getComponentType().isPrimitive()) Array.set(array, i, e);
      }
      return array;
    }
    if (type == Object.class || type.isInstance(value)) return value;
    if (type == String.class) return value.toString();
    if (type == long.class || type == Long.class) return number(value).longValue();
    if (type == int.class || type == Integer.class) return number(value).intValue();
    if (type == short.class || type == Short.class) return number(value).shortValue();
    if (type == boolean.class || type == Boolean.class) {
      if (value instanceof Number n) return n.intValue() != 0;
      String s = value.toString().trim().toLowerCase(Locale.ROOT);
      return s.equals("t") || s.equals("true") || s.equals("y") || s.equals("yes") || s.equals("1");
    }
    if (type == char.class || type == Character.class) {
      String s = value.toString();
      return s.isEmpty() ? (char)0 : s.charAt(0);
    }
    throw new IllegalStateException("cannot read " + value.getClass().getName() + " as " + type.getName());
  }

  private static Number number(Object value) {
    if (value instanceof Number n) return n;
    if (value instanceof Boolean b) return b ? 1 : 0;
    return Long.parseLong(value.toString().trim());
  }
}
