package com.intellij.database.dialects.redshift.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a table's rows are spread over the nodes: evenly, by the distribution key, copied to every node, or as the
 * server chooses.
 */
public enum RsTableDistStyle {
  EVEN,
  KEY,
  ALL,
  AUTO;

  /** The style as the catalog names it; an unknown or missing name is EVEN. */
  public static @NotNull RsTableDistStyle of(@Nullable String name) {
    for (RsTableDistStyle style : values()) {
      // Case is ignored, so "key" and "KEY" both give KEY; equalsIgnoreCase(null) is false, so
      // null falls through to EVEN.
      if (style.name().equalsIgnoreCase(name)) return style;
    }
    return EVEN;
  }
}
