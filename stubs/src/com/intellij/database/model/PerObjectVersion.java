// Stand-in for the host's PerObjectVersion: the version of the introspection code for each kind of object, so that
// objects read by older code can be told apart; no kind has a version of its own here (0).
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public class PerObjectVersion {
  public int get(@NotNull ObjectKind kind) {
    return 0;
  }
}
