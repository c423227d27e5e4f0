// Stand-in for the host's TextRange: a [start, end) range of offsets.
package com.intellij.openapi.util;

public final class TextRange {
  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }
}
