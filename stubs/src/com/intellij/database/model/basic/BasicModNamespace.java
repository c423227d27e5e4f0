// Stand-in for the host's BasicModNamespace: a database or schema: a named element that holds others, modifiable.
package com.intellij.database.model.basic;

public interface BasicModNamespace extends BasicNamespace, BasicModNamedElement {

  void setCurrent(boolean current);

  void setSubstituted(boolean substituted);
}
