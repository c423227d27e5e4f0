// Stand-in for the host's DasSimpleTypeClass: the class (kind) of a type, by name.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public class DasSimpleTypeClass {
  private final String myName;

  public DasSimpleTypeClass(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
