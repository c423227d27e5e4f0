// Stand-in for the host's SqlTokenRegistry: one element type object per name, for tokens and composites, so a type
// named twice is the same object.
package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class SqlTokenRegistry {
  private static final Map<String, IElementType> ourTypes = new HashMap<>();

  private SqlTokenRegistry() {
  }

  public static synchronized @NotNull IElementType getTokenType(@NotNull String name) {
    return ourTypes.computeIfAbsent(name, n -> new IElementType(n, null));
  }

  public static @NotNull SqlCompositeElementType getCompositeType(@NotNull String name) {
    return getCompositeType(name, SqlCompositeElementType::new);
  }

  @SuppressWarnings("unchecked")
  public static synchronized <T extends IElementType> @NotNull T getCompositeType(@NotNull String name, @NotNull Function<String, T> factory) {
    IElementType type = ourTypes.get(name);
    if (type == null) {
      type = factory.apply(name);
      ourTypes.put(name, type);
    }
    return (T)type;
  }
}
