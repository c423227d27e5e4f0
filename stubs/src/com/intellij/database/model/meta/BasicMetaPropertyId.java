// Stand-in for the host's property ids: the name under which a property of type T is exported.
package com.intellij.database.model.meta;

import org.jetbrains.annotations.NotNull;

public class BasicMetaPropertyId<T> {
  private final String myName;

  BasicMetaPropertyId(@NotNull String name) {
    myName = name;
  }

  public static <T> @NotNull BasicMetaPropertyId<T> create(@NotNull String name) {
    return new BasicMetaPropertyId<>(name);
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
