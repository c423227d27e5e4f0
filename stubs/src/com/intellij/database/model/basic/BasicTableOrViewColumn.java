// Stand-in for the host's BasicTableOrViewColumn: a column of a table or view.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicTableOrViewColumn extends BasicElement {
  BasicMetaPropertyId<Boolean> COMPUTED = BasicMetaPropertyId.create("Computed");

  boolean isComputed();
}
