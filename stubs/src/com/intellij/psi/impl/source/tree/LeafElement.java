// Stand-in for the host's LeafElement: a token node holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class LeafElement extends TreeElement {
  private final String myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public @NotNull String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }
}
