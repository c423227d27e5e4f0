// Stand-in for the host's ModPositioningNamingFamily: a family of positioned children with names (columns, arguments).
package com.intellij.database.model.families;

import org.jetbrains.annotations.NotNull;

public interface ModPositioningNamingFamily<E> extends ModNamingFamily<E>, ModPositioningFamily<E> {
  /** The child at that position, renamed to the name, or else a new one there; it is no longer sync-pending. */
  @NotNull E renewAt(short position, @NotNull String name);
}
