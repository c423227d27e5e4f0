/*
 * Model interface for a table inside a shared schema, whose columns are RsSharedTableColumn
 * elements.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A table of a shared schema.
 */
public interface RsSharedTable extends BasicModTableOrView, BasicModMultiLevelObject, BasicModNamedElement {
  @Override
  RsSharedSchema getParent();

  /**
   * A shared table's parent already is its schema, so getSchema defaults to getParent.
   */
  @Override
  default RsSharedSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsSharedTableColumn> getColumns();
}
