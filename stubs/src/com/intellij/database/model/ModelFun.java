// Stand-in for the host's ModelFun: small functions over model elements.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;

public final class ModelFun {
  private ModelFun() {
  }

  /** Whether the element holds any child element. */
  public static boolean isNotEmpty(@NotNull BasicElement element) {
    return element.hasChildren();
  }
}
