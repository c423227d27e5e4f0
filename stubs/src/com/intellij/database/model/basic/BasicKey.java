// Stand-in for the host's BasicKey: a primary or unique key.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;

public interface BasicKey extends BasicColumniation, BasicConstraint {
  BasicMetaPropertyId<Boolean> PRIMARY = BasicMetaPropertyId.create("Primary");
  BasicMetaReferenceId UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex");

  boolean isPrimary();
}
