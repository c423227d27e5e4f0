// Stand-in for the host's IElementType: the type of a token or tree node, compared by identity.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform's IElementType, this stub registers the type nowhere and assigns it no
 * index.
 */
public class IElementType {
  private final String myDebugName;
  private final Language myLanguage;

  public IElementType(@NotNull String debugName, @Nullable Language language) {
    myDebugName = debugName;
    myLanguage = language;
  }

  public @Nullable Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
