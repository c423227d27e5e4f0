// Stand-in for the host's Language: a named language; its parser definition builds lexers and parsers for it.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private final String myId;

  protected Language(@NotNull String id) {
    // Unlike the platform's Language, this keeps no registry of languages and accepts a duplicate
    // ID.
    myId = id;
  }

  /** The parser definition of this language (the host looks it up by language). */
  public abstract @Nullable ParserDefinition getParserDefinition();

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
