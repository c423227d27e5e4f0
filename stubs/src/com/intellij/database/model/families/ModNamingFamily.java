// Stand-in for the host's ModNamingFamily: a family whose children are found by name.
package com.intellij.database.model.families;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModNamingFamily<E> extends ModFamily<E> {
  @Nullable E get(@NotNull String name);

  /** The child of that name, created if there is none; it is no longer sync-pending. */
  @NotNull E createOrGet(@NotNull String name);

  /** As {@link #createOrGet(String)}. */
  @NotNull E renew(@NotNull String name);
}
