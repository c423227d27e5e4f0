// Stand-in for the host's BasicModKey: a primary or unique key, modifiable.
package com.intellij.database.model.basic;

public interface BasicModKey extends BasicKey, BasicModColumniation, BasicModConstraint {

  void setPrimary(boolean primary);
}
