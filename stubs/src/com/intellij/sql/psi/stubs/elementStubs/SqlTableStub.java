// Stand-in for the host's SqlTableStub: the stub of a table definition.
package com.intellij.sql.psi.stubs.elementStubs;

public interface SqlTableStub extends SqlNamedElementStub<Object> {
}
