// Stand-in for the host's BasicModIntrospectableArea: an element whose content the introspector reads as a whole, modifiable.
package com.intellij.database.model.basic;

public interface BasicModIntrospectableArea extends BasicIntrospectableArea, BasicModElement {

  void setModificationVersion(int modificationVersion);
}
