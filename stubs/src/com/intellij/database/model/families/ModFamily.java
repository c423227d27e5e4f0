// Stand-in for the host's ModFamily: the children of one kind under one element.
package com.intellij.database.model.families;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ModFamily<E> extends Iterable<E> {
  boolean isEmpty();

  int size();

  @NotNull List<E> toList();

  /** Marks every child; a later {@link #removeSyncPendingChildren()} removes those not renewed in between. */
  void markChildrenAsSyncPending();

  void removeSyncPendingChildren();

  /** Orders the children: by name, or by position where they have one. */
  void sort();
}
