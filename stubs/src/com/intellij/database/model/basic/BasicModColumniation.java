// Stand-in for the host's BasicModColumniation: an element over a list of columns, modifiable.
package com.intellij.database.model.basic;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BasicModColumniation extends BasicColumniation, BasicModElement {

  void setColNames(@NotNull List<String> colNames);
}
