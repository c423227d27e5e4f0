// Stand-in for the host's ModelModifier: a change made to one element of a model (or to its root).
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ModelModifier<T> {
  void perform(@NotNull T element);
}
