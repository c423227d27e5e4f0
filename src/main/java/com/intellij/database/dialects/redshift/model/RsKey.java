/*
 * Describes a key constraint on a table. It can be toggled, has a catalog id and a name, and may
 * point to an index behind it.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;

import org.jetbrains.annotations.Nullable;

/**
 * A primary or unique key.
 */
public interface RsKey extends BasicModKey, BasicModToggleable, PgBaseCatalogObject, BasicModNamedElement {
  @Override
  RsTable getParent();

  @Override
  RsSchema getSchema();

  default RsTable getTable() {
    return getParent();
  }

  /**
   * May be null: the model does not require every key to have an underlying index.
   */
  @Nullable BasicModIndex getUnderlyingIndex();
}
