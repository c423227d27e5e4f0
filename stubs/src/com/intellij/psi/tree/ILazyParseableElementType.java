// Stand-in for the host's ILazyParseableElementType: a node kept as text whose children are parsed on first access.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /** Parses the chameleon's text and returns a node whose children become the chameleon's children. */
  public abstract @Nullable ASTNode parseContents(@NotNull ASTNode chameleon);
}
