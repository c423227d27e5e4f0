// Stand-in for the host's BasicObjectNode: a node of a model that knows its meta object.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaObject;

import org.jetbrains.annotations.NotNull;

public interface BasicObjectNode {
  @NotNull BasicMetaObject<?> getMetaObject();
}
