// Stand-in for the host's Registry: boolean feature flags, read here from the system properties of the same keys.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

public final class Registry {
  private Registry() {
  }

  public static boolean is(@NotNull String key) {
    return Boolean.parseBoolean(System.getProperty(key));
  }
}
