// Stand-in for the host's BasicModToggleable: an element that can be disabled, modifiable.
package com.intellij.database.model.basic;

public interface BasicModToggleable extends BasicToggleable, BasicModElement {

  void setDisabled(boolean disabled);
}
