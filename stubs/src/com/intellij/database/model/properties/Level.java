// Stand-in for the host's Level: how deep an object is introspected (names only, main details, all details).
package com.intellij.database.model.properties;

public enum Level {
  L1,
  L2,
  L3
}
