// Stand-in for the host's BasicModArrangedElement: an element with a position among its siblings, modifiable.
package com.intellij.database.model.basic;

public interface BasicModArrangedElement extends BasicArrangedElement, BasicModElement {

  void setPosition(short position);
}
