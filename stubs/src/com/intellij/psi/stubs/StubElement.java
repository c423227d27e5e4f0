// Stand-in for the host's StubElement: the stub (index-time summary) of a PSI element.
package com.intellij.psi.stubs;

public interface StubElement<T> {
}
