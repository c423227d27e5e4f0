// Stand-in for the host's ModNamingIdentifyingFamily: a family whose children have names and object ids.
package com.intellij.database.model.families;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModNamingIdentifyingFamily<E> extends ModNamingFamily<E> {
  @Nullable E getByObjectId(long objectId);

  /**
   * The child with that object id, renamed to the name, or else the child of that name without an id, or else a
   * new child; it gets the id and is no longer sync-pending.
   */
  @NotNull E renew(long objectId, @Nullable String name);
}
