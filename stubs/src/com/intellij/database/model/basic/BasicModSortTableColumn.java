// Stand-in for the host's BasicModSortTableColumn: a table column that can be part of the sort key, modifiable.
package com.intellij.database.model.basic;

public interface BasicModSortTableColumn extends BasicSortTableColumn, BasicModTableColumn {

  void setSortKeyOrder(int sortKeyOrder);
}
