// Stand-in for the host's BasicIdentifiedElement: an element with the object id the database gives it.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicIdentifiedElement extends BasicElement {
  BasicMetaPropertyId<Long> OBJECT_ID = BasicMetaPropertyId.create("ObjectId");

  long getObjectId();
}
