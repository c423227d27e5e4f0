/*
 * Model interface for a typed, arranged and named column of a shared table, with RsSharedSchema as
 * its schema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * A column of a shared table.
 */
public interface RsSharedTableColumn extends BasicModTableColumn, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  RsSharedTable getParent();

  @Override
  RsSharedSchema getSchema();

  /**
   * Returns getParent, the owning RsSharedTable, under a clearer name.
   */
  default RsSharedTable getSharedTable() {
    return getParent();
  }
}
