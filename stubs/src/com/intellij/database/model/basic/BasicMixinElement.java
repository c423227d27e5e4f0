// Stand-in for the host's BasicMixinElement: helpers shared by the elements of every model.
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicMixinElement {
  private BasicMixinElement() {
  }

  /** The nearest ancestor of the element (not the element itself) that is a T. */
  public static <T> @Nullable T parentOrNull(@NotNull BasicElement element, @NotNull Class<T> type) {
    for (BasicElement e = element.getParent(); e != null; e = e.getParent()) {
      if (type.isInstance(e)) return type.cast(e);
    }
    return null;
  }
}
