// Stand-in for the host's Functions: ready-made functions.
package com.intellij.util;

import java.util.function.Function;

public final class Functions {
  private Functions() {
  }

  public static <T> Function<T, T> id() {
    return t -> t;
  }
}
