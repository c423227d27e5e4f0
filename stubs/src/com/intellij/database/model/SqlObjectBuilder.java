// Stand-in for the host's SqlObjectBuilder: the type of a builder that fills model objects from DDL; Context is the state one run carries.
package com.intellij.database.model;

public interface SqlObjectBuilder {
  class Context {
  }
}
