// Stand-in for the host's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet WHITE_SPACE = create(TokenType.WHITE_SPACE);

  private final Set<IElementType> myTypes;

  private TokenSet(IElementType[] types) {
    myTypes = new LinkedHashSet<>(Arrays.asList(types));
  }

  public static @NotNull TokenSet create(IElementType... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }

  public IElementType[] getTypes() {
    return myTypes.toArray(new IElementType[0]);
  }

  @Override
  public String toString() {
    return myTypes.toString();
  }
}
