// Stand-in for the host's IFileElementType: the root type of a file, parsed lazily from the file's text.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract here, while the platform's IFileElementType is a concrete class.
 */
public abstract class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }
}
