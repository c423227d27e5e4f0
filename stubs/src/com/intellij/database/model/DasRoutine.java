// Stand-in for the host's DasRoutine: only its kinds of routines are used here.
package com.intellij.database.model;

public interface DasRoutine {
  enum Kind {
    NONE,
    FUNCTION,
    PROCEDURE,
    AGGREGATE
  }
}
