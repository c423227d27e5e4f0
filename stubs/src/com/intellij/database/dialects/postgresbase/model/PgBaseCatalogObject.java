// Stand-in for the host's PgBaseCatalogObject: an object with a row in a system catalog.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface PgBaseCatalogObject extends BasicModIdentifiedElement {
  BasicMetaPropertyId<Long> STATE_NUMBER = BasicMetaPropertyId.create("StateNumber");

  long getStateNumber();

  void setStateNumber(long stateNumber);
}
