// Stand-in for the host's StubElement: the stub (index-time summary) of a PSI element, in a tree of stubs.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface StubElement<T> {
  @NotNull List<StubElement<?>> getChildrenStubs();
}
