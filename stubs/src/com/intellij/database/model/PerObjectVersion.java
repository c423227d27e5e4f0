// Stand-in for the host's PerObjectVersion: the version of the introspection code for each kind of object (0 unless a
// dialect registers one), so that objects read by older code can be told apart.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class PerObjectVersion {
  private final Map<ObjectKind, Integer> myVersions = new HashMap<>();

  protected void register(@NotNull ObjectKind kind, int version) {
    myVersions.put(kind, version);
  }

  public int get(@NotNull ObjectKind kind) {
    return myVersions.getOrDefault(kind, 0);
  }
}
