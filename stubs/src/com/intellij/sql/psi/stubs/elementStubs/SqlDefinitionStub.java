// Stand-in for the host's SqlDefinitionStub: the stub of a definition statement, carrying the object built for it.
package com.intellij.sql.psi.stubs.elementStubs;

import com.intellij.psi.stubs.StubElement;

public interface SqlDefinitionStub extends StubElement<Object> {
  Object getElement();
}
