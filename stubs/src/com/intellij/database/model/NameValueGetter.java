// Stand-in for the host's NameValueGetter: hands out an element's properties by name (null when absent).
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface NameValueGetter<T> {
  @Nullable T get(@NotNull String name);
}
