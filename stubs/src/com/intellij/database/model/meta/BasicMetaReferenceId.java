// Stand-in for the host's reference ids: the name under which a reference to another element is exported.
package com.intellij.database.model.meta;

import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.NotNull;

public final class BasicMetaReferenceId extends BasicMetaPropertyId<BasicReference> {
  private BasicMetaReferenceId(@NotNull String name) {
    super(name);
  }

  public static @NotNull BasicMetaReferenceId create(@NotNull String name) {
    return new BasicMetaReferenceId(name);
  }
}
