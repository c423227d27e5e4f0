// Stand-in for the host's ResolveState: the state passed along a resolve walk.
package com.intellij.psi;

public final class ResolveState {
}
