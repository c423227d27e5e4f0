// Stand-in for the host's BasicArrangedElement: an element with a position among its siblings.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicArrangedElement extends BasicElement {
  BasicMetaPropertyId<Short> POSITION = BasicMetaPropertyId.create("Position");

  short getPosition();
}
