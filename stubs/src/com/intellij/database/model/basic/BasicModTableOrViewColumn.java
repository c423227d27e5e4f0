// Stand-in for the host's BasicModTableOrViewColumn: a column of a table or view, modifiable.
package com.intellij.database.model.basic;

public interface BasicModTableOrViewColumn extends BasicTableOrViewColumn, BasicModElement {

  void setComputed(boolean computed);
}
