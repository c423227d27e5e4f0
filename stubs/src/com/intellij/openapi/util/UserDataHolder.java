// Stand-in for the host's UserDataHolder: holds values by typed key.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserDataHolder {
  <T> @Nullable T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);
}
