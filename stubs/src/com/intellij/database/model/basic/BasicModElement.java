// Stand-in for the host's BasicModElement: a modifiable element, with the sync-pending mark that introspection
// sets before a refresh and clears on the elements it finds again.
package com.intellij.database.model.basic;

public interface BasicModElement extends BasicElement {
  void setOutdated(boolean outdated);

  /** Read and written from Kotlin as the property syncPending. */
  boolean getSyncPending();

  void setSyncPending(boolean syncPending);

  void resetSyncPending();

  /** Removes the element from its family. */
  void drop();
}
