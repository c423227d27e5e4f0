// Stand-in for the host's PgBaseLikeColumn: a column of a table, view or materialized view.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface PgBaseLikeColumn extends BasicModTableOrViewColumn, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  BasicMetaPropertyId<Long> STATE_NUMBER = BasicMetaPropertyId.create("StateNumber");

  long getStateNumber();

  void setStateNumber(long stateNumber);
}
