// Stand-in for the host's BasicModIdentifiedElement: an element with the object id the database gives it, modifiable.
package com.intellij.database.model.basic;

public interface BasicModIdentifiedElement extends BasicIdentifiedElement, BasicModElement {

  void setObjectId(long objectId);
}
