// Stand-in for the host's TextRange: a [start, end) range of offsets; nothing here reads its bounds.
package com.intellij.openapi.util;

public final class TextRange {
  public TextRange(int start, int end) {
  }
}
