// Stand-in for the host's Casing: how a database stores unquoted identifiers.
package com.intellij.database.util;

public enum Casing {
  UNKNOWN,
  LOWER
}
