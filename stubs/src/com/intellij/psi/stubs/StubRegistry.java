// Stand-in for the host's StubRegistry: where stub serializers are registered by element type.
package com.intellij.psi.stubs;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface StubRegistry {
  void registerStubSerializer(@NotNull IElementType type, @NotNull ObjectStubSerializer serializer);
}
