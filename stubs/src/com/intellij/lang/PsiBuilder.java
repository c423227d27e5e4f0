// Stand-in for the host's PsiBuilder: gives the parser the lexer's tokens (whitespace and comments skipped) and
// records markers over them, from which getTreeBuilt() builds the tree.
package com.intellij.lang;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  void advanceLexer();

  /** The current token's type, or null at the end. */
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  int getCurrentOffset();

  boolean eof();

  /** Index of the current token among all tokens, whitespace and comments included. */
  int rawTokenIndex();

  /** The type of the token steps ahead of the current one, whitespace and comments skipped. */
  @Nullable IElementType lookAhead(int steps);

  /** Gives the current token another type (a keyword used as a name, and the like). */
  void remapCurrentToken(@NotNull IElementType type);

  @NotNull Marker mark();

  /** Adds an empty error element at the current token. */
  void error(@NotNull String messageText);

  /** The most recently done (not dropped or rolled back) marker, or null. */
  @Nullable Marker getLatestDoneMarker();

  @NotNull ASTNode getTreeBuilt();

  interface Marker {
    /** A new marker that starts just before this one (done or not). */
    @NotNull Marker precede();

    /** Removes this marker; its tokens stay where they are. */
    void drop();

    /** Moves the builder back to this marker's start, dropping it and every marker made after it. */
    void rollbackTo();

    void done(@NotNull IElementType type);

    /** Done as an error element with the message. */
    void error(@NotNull String message);

    /** The type the marker was done with, or null while it is open. */
    @Nullable IElementType getTokenType();
  }
}
