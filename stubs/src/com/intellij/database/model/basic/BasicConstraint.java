// Stand-in for the host's BasicConstraint: a constraint.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicConstraint extends BasicElement {
  BasicMetaPropertyId<Boolean> DEFERRABLE = BasicMetaPropertyId.create("Deferrable");
  BasicMetaPropertyId<Boolean> INITIALLY_DEFERRED = BasicMetaPropertyId.create("InitiallyDeferred");

  boolean isDeferrable();

  boolean isInitiallyDeferred();
}
