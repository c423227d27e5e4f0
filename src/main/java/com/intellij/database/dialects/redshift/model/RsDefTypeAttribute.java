/*
 * Describes one attribute of a user-defined type: typed, positioned and named, with the type as
 * its parent.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

import org.jetbrains.annotations.Nullable;

/**
 * An attribute of a user-defined type.
 */
public interface RsDefTypeAttribute extends BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  RsDefType getParent();

  /**
   * Not a default method here, unlike in RsDefType, because the parent is a type rather than a
   * schema.
   */
  @Override
  RsSchema getSchema();

  default RsDefType getDefType() {
    return getParent();
  }

  @Nullable BasicMajorObject getMajorObject();
}
