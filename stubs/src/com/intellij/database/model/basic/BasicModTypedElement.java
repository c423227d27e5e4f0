// Stand-in for the host's BasicModTypedElement: an element with a data type, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModTypedElement extends BasicTypedElement, BasicModElement {

  void setStoredType(@NotNull DasType storedType);

  void setDefaultExpression(@Nullable String defaultExpression);

  void setNotNull(boolean notNull);
}
