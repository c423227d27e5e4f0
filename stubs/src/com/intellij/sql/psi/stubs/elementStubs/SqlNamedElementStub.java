// Stand-in for the host's SqlNamedElementStub: the stub of a named SQL definition.
package com.intellij.sql.psi.stubs.elementStubs;

import com.intellij.psi.stubs.StubElement;

public interface SqlNamedElementStub<T> extends StubElement<T> {
}
