// Stand-in for the host's FileElement: the root node of a file, parsed from the file's text on first access.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class FileElement extends LazyParseableElement {
  public FileElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
