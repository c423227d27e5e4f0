// Stand-in for the host's SqlStubbedElement: a PSI element that may be backed by a stub.
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Nullable;

public interface SqlStubbedElement {
  @Nullable StubElement<?> getGreenStub();
}
