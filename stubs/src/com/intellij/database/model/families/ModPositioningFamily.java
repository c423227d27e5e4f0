// Stand-in for the host's ModPositioningFamily: a family whose children stand at positions (1, 2, ...).
package com.intellij.database.model.families;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModPositioningFamily<E> extends ModFamily<E> {
  @Nullable E getByNaturalPosition(short position);

  /** A new child at the next position. */
  @NotNull E createNewOne();
}
