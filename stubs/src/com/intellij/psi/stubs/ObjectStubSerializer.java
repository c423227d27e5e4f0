// Stand-in for the host's ObjectStubSerializer: writes and reads stubs of one element type.
package com.intellij.psi.stubs;

public interface ObjectStubSerializer {
}
