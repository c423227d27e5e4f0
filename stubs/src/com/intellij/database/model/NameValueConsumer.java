// Stand-in for the host's NameValueConsumer: receives an element's properties as name/value pairs.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NameValueConsumer<T> {
  void accept(@NotNull String name, T value);
}
