// Stand-in for the host's BasicElement: an element of a model: its kind, place, properties and display.
package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicElement extends DasObject, BasicObjectNode {
  BasicMetaPropertyId OUTDATED = BasicMetaPropertyId.create("Outdated");

  boolean isOutdated();

  @NotNull ObjectKind getKind();

  @Nullable BasicElement getParent();

  @Nullable ModFamily<?> getParentFamily();

  default @Nullable BasicSchema getSchema() {
    BasicElement parent = getParent();
    return parent != null ? parent.getSchema() : null;
  }

  default @Nullable BasicDatabase getDatabase() {
    BasicElement parent = getParent();
    return parent != null ? parent.getDatabase() : null;
  }

  boolean hasChildren();

  void exportProperties(@NotNull NameValueConsumer<String> consumer);

  void importProperties(@NotNull NameValueGetter<String> properties);

  @Nullable String getRealName();

  @Nullable String getNaturalName();

  @NotNull Iterable<? extends BasicElement> getPredecessors();

  boolean isElementSurrogate();

  int getDisplayOrder(@NotNull BasicElement other);

  @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize);

  @NotNull String getDisplayName();

  boolean isAutoCreated();
}
