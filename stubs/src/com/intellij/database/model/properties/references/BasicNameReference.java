// Stand-in for the host's BasicNameReference: a reference to an element by its name.
package com.intellij.database.model.properties.references;

import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicNameReference implements BasicReference {
  private final String myName;

  private BasicNameReference(@NotNull String name) {
    myName = name;
  }

  @Contract("null -> null; !null -> !null")
  public static @Nullable BasicNameReference create(@Nullable String name) {
    return name == null ? null : new BasicNameReference(name);
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull String getText() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BasicNameReference r && myName.equals(r.myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
