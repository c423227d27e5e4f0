// Stand-in for the host's DasTypeSystemBase: a dialect's type system (the unknown type, the int type).
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public class DasTypeSystemBase {
  public static final DasType UNKNOWN = named("unknown");
  private static final DasType INT = named("int");

  private static DasType named(String name) {
    return new DasType() {
      @Override
      public String toString() {
        return name;
      }
    };
  }

  public @NotNull DasType getIntType() {
    return INT;
  }
}
