// Stand-in for the host's ObjectNamePart: an element's name as it stood before a rename.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

public final class ObjectNamePart {
  private final String myName;

  public ObjectNamePart(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
