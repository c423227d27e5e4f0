/*
 * Model interface for one typed, arranged and named argument of a shared function, whose parent is
 * the RsSharedFunction.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * An argument of a shared function.
 */
public interface RsSharedFunctionArgument extends BasicModArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  RsSharedFunction getParent();

  @Override
  RsSharedSchema getSchema();

  /**
   * Returns the same object as getParent under a clearer name.
   */
  default RsSharedFunction getSharedFunction() {
    return getParent();
  }
}
