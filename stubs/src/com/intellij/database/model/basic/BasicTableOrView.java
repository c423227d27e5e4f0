// Stand-in for the host's BasicTableOrView: a table or a view.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicTableOrView extends BasicElement {
  BasicMetaPropertyId<Boolean> SYSTEM = BasicMetaPropertyId.create("System");
  BasicMetaPropertyId<Boolean> TEMPORARY = BasicMetaPropertyId.create("Temporary");

  boolean isSystem();

  boolean isTemporary();
}
