// Stand-in for the host's SqlStubbedElement: a PSI element that may be backed by a stub; stub building sets the stub
// built for it.
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Nullable;

public interface SqlStubbedElement {
  @Nullable StubElement<?> getGreenStub();

  void setGreenStub(@Nullable StubElement<?> stub);
}
