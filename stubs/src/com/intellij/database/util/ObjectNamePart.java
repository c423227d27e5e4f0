// Stand-in for the host's ObjectNamePart: an element's name as it stood, with its quoting.
package com.intellij.database.util;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ObjectNamePart {
  private final String myName;
  private final boolean myQuoted;
  private final boolean myScripted;

  public ObjectNamePart(@NotNull String name, boolean quoted, boolean scripted) {
    myName = name;
    myQuoted = quoted;
    myScripted = scripted;
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean isQuoted() {
    return myQuoted;
  }

  public boolean isScripted() {
    return myScripted;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ObjectNamePart part && myName.equals(part.myName) && myQuoted == part.myQuoted && myScripted == part.myScripted;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myQuoted, myScripted);
  }

  @Override
  public String toString() {
    return myQuoted ? '"' + myName + '"' : myName;
  }
}
