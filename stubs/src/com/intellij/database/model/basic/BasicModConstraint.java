// Stand-in for the host's BasicModConstraint: a constraint, modifiable.
package com.intellij.database.model.basic;

public interface BasicModConstraint extends BasicConstraint, BasicModElement {

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
