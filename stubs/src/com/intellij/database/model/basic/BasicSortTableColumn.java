// Stand-in for the host's BasicSortTableColumn: a table column that can be part of the sort key.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicSortTableColumn extends BasicTableColumn {
  BasicMetaPropertyId<Integer> SORT_KEY_ORDER = BasicMetaPropertyId.create("SortKeyOrder");

  int getSortKeyOrder();
}
