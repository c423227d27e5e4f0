// Stand-in for the host's BasicNamespace: a database or schema: a named element that holds others.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.util.Casing;

public interface BasicNamespace extends BasicNamedElement {
  BasicMetaPropertyId<Boolean> CURRENT = BasicMetaPropertyId.create("Current");
  BasicMetaPropertyId<Boolean> SUBSTITUTED = BasicMetaPropertyId.create("Substituted");
  Casing LOWER_CASING = Casing.LOWER;

  boolean isCurrent();

  boolean isSubstituted();
}
