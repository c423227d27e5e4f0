// Stand-in for the host's BasicToggleable: an element that can be disabled.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicToggleable extends BasicElement {
  BasicMetaPropertyId<Boolean> DISABLED = BasicMetaPropertyId.create("Disabled");

  boolean isDisabled();
}
