// Stand-in for the host's BasicTableColumn: a column of a table.
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.Nullable;

public interface BasicTableColumn extends BasicTableOrViewColumn {
  BasicMetaPropertyId<Boolean> AUTO_INC = BasicMetaPropertyId.create("AutoInc");
  BasicMetaPropertyId<SequenceIdentity> SEQUENCE_IDENTITY = BasicMetaPropertyId.create("SequenceIdentity");

  boolean isAutoInc();

  @Nullable SequenceIdentity getSequenceIdentity();
}
