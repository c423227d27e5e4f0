// Stand-in for the host's StubBase: a stub that is a child of its parent stub.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubBase<T> implements StubElement<T> {
  private final List<StubElement<?>> myChildren = new ArrayList<>();

  public StubBase(@Nullable StubElement<?> parent) {
    if (parent instanceof StubBase<?> base) base.myChildren.add(this);
  }

  @Override
  public @NotNull List<StubElement<?>> getChildrenStubs() {
    return Collections.unmodifiableList(myChildren);
  }
}
