// Stand-in for the host's Version: a server version such as 8.0.2, compared part by part.
package com.intellij.database.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class Version implements Comparable<Version> {
  private final int[] myParts;

  public Version(int... parts) {
    myParts = parts.clone();
  }

  /** Reads the leading dotted numbers of the text: "8.0.2" and "PostgreSQL 8.0.2 on ..." give 8.0.2. */
  public static @NotNull Version parse(@NotNull String text) {
    String digits = text.replaceFirst("^\\D*", "").replaceFirst("[^0-9.].*$", "");
    return new Version(Arrays.stream(digits.split("\\.")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray());
  }

  public int getMajor() {
    return part(0);
  }

  public int getMinor() {
    return part(1);
  }

  private int part(int i) {
    return i < myParts.length ? myParts[i] : 0;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    for (int i = 0; i < Math.max(myParts.length, o.myParts.length); i++) {
      int c = Integer.compare(part(i), o.part(i));
      if (c != 0) return c;
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version v && compareTo(v) == 0;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(Arrays.copyOf(myParts, 3));
  }

  @Override
  public String toString() {
    return Arrays.stream(myParts).mapToObj(String::valueOf).collect(Collectors.joining("."));
  }
}
