// Stand-in for the host's Grants: the privileges granted on an object, as an immutable list.
package com.intellij.database.model.properties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Grants<T> {
  private final List<T> myGrants;

  public Grants(@NotNull List<? extends T> grants) {
    myGrants = List.copyOf(grants);
  }

  public @NotNull List<T> getGrants() {
    return myGrants;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Grants<?> g && myGrants.equals(g.myGrants);
  }

  @Override
  public int hashCode() {
    return myGrants.hashCode();
  }

  @Override
  public String toString() {
    return myGrants.toString();
  }
}
