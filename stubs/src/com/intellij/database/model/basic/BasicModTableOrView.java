// Stand-in for the host's BasicModTableOrView: a table or a view, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicModTableOrView extends BasicTableOrView, BasicModElement {

  void setSystem(boolean system);

  void setTemporary(boolean temporary);

  @NotNull ModFamily<? extends BasicModIndex> getIndices();

  @NotNull ModNamingFamily<? extends BasicModKey> getKeys();

  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();

  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
}
