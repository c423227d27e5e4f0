/*
 * Describes a column of an external table: typed, positioned and named, with an int partition key
 * order besides the usual column data.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;

/**
 * A column of an external table; partition columns have a partition key order.
 */
public interface RsExternalTableColumn extends BasicModTableColumn, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  /**
   * Id of the partition key order property, read and written through the accessors below.
   */
  BasicMetaPropertyId<Integer> PARTITION_KEY_ORDER = BasicMetaPropertyId.create("PartitionKeyOrder");

  @Override
  RsExternalTable getParent();

  /**
   * Declared here and not as a default, because the parent is the table and not the schema.
   */
  @Override
  RsExternalSchema getSchema();

  default RsExternalTable getExternalTable() {
    return getParent();
  }

  int getPartitionKeyOrder();

  void setPartitionKeyOrder(int partitionKeyOrder);
}
