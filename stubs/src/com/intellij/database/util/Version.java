// Stand-in for the host's Version: a server version such as 1.0.12345, kept as its numbers.
package com.intellij.database.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class Version {
  private final int[] myParts;

  private Version(int[] parts) {
    myParts = parts;
  }

  /** Reads the first dotted numbers of the text: "1.0.12345" and "PostgreSQL 8.0.2 on ..." give 1.0.12345, 8.0.2. */
  public static @NotNull Version parse(@NotNull String text) {
    String digits = text.replaceFirst("^\\D*", "").replaceFirst("[^0-9.].*$", "");
    return new Version(Arrays.stream(digits.split("\\.")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version v && Arrays.equals(myParts, v.myParts);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(myParts);
  }

  @Override
  public String toString() {
    return Arrays.stream(myParts).mapToObj(String::valueOf).collect(Collectors.joining("."));
  }
}
