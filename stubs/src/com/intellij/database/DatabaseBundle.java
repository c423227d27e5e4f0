// Stand-in for the host's DatabaseBundle: the texts of the messages the introspection reports, by key.
package com.intellij.database;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class DatabaseBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "introspection.report.database.regular.full", "Introspecting database at level 1: {0} schemas completely");

  private DatabaseBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object @NotNull ... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : MessageFormat.format(pattern, params);
  }
}
