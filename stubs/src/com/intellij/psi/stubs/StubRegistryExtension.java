// Stand-in for the host's StubRegistryExtension: a plug-in's registration of its stub serializers.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;

public interface StubRegistryExtension {
  void register(@NotNull StubRegistry registry);
}
