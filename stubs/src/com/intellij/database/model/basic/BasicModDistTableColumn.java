// Stand-in for the host's BasicModDistTableColumn: a table column that can be the distribution key, modifiable.
package com.intellij.database.model.basic;

public interface BasicModDistTableColumn extends BasicDistTableColumn, BasicModTableColumn {

  void setDistKey(boolean distKey);
}
