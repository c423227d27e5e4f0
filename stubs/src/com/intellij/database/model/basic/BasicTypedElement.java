// Stand-in for the host's BasicTypedElement: an element with a data type.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTypedElement extends BasicElement {
  BasicMetaPropertyId<DasType> STORED_TYPE = BasicMetaPropertyId.create("StoredType");
  BasicMetaPropertyId<String> DEFAULT_EXPRESSION = BasicMetaPropertyId.create("DefaultExpression");
  BasicMetaPropertyId<Boolean> NOT_NULL = BasicMetaPropertyId.create("NotNull");

  @NotNull DasType getStoredType();

  @Nullable String getDefaultExpression();

  boolean isNotNull();
}
