// Stand-in for the host's Scriptum: the named queries of a class's SQL script (the resource NAME.sql beside the class),
// each starting with a line "--## Name".
package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Scriptum {
  private static final String HEADER = "--## ";

  private final String myName;
  private final Map<String, String> mySections;

  private Scriptum(@NotNull String name, @NotNull Map<String, String> sections) {
    myName = name;
    mySections = sections;
  }

  @NotNull
  public static Scriptum of(@NotNull Class<?> c) {
    String name = c.getSimpleName() + ".sql";
    try (InputStream in = c.getResourceAsStream(name)) {
      if (in == null) throw new IllegalStateException("no script " + name + " beside " + c.getName());
      return parse(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot read script " + name, e);
    }
  }

  @NotNull
  static Scriptum parse(@NotNull String name, @NotNull String text) {
    Map<String, String> sections = new LinkedHashMap<>();
    String current = null;
    StringBuilder body = new StringBuilder();
    for (String line : text.split("\r?\n", -1)) {
      if (line.startsWith(HEADER)) {
        if (current != null) sections.put(current, body.toString().strip());
        current = line.substring(HEADER.length()).strip();
        body.setLength(0);
        if (sections.containsKey(current)) throw new IllegalStateException(name + ": query " + current + " twice");
      }
      else if (current != null) {
        body.append(line).append('\n');
      }
    }
    if (current != null) sections.put(current, body.toString().strip());
    return new Scriptum(name, sections);
  }

  @NotNull
  public <T> SqlQuery<T> query(@NotNull String name, @NotNull ResultLayout<T> layout) {
    String text = mySections.get(name);
    if (text == null) throw new IllegalArgumentException(myName + " has no query " + name);
    return new SqlQuery<>(text, layout);
  }
}
