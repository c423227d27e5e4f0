// Stand-in for the host's BasicIntrospectableArea: an element whose content the introspector reads as a whole.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicIntrospectableArea extends BasicElement {
  BasicMetaPropertyId<Integer> MODIFICATION_VERSION = BasicMetaPropertyId.create("ModificationVersion");

  int getModificationVersion();
}
