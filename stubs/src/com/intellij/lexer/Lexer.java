// Stand-in for the host's Lexer: splits a text into typed tokens, one at a time.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Lexer {
  /** Starts lexing buffer[startOffset, endOffset) in the given lexer state. */
  public abstract void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState);

  public final void start(@NotNull CharSequence buffer) {
    start(buffer, 0, buffer.length(), 0);
  }

  /** The current token's type, or null at the end of the buffer. */
  public abstract @Nullable IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();
}
