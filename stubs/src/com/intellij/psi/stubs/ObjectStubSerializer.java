// Stand-in for the host's ObjectStubSerializer: writes and reads stubs of one element type; here it makes the stub of
// an element of its type.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ObjectStubSerializer {
  /** The stub of the element, a child of the parent stub (null for a file's root stub). */
  @NotNull StubElement<?> createStub(@NotNull PsiElement psi, @Nullable StubElement<?> parentStub);
}
