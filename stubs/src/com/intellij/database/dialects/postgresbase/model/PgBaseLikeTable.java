// Stand-in for the host's PgBaseLikeTable: a table, view or materialized view with columns.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface PgBaseLikeTable extends BasicModTableOrView, BasicModMultiLevelObject, BasicModNamedElement, BasicModIdentifiedElement {
  @NotNull ModPositioningNamingFamily<? extends PgBaseLikeColumn> getColumns();
}
