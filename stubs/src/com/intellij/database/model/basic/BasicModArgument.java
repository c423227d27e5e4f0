// Stand-in for the host's BasicModArgument: an argument of a routine, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;

import org.jetbrains.annotations.NotNull;

public interface BasicModArgument extends BasicArgument, BasicModElement {

  void setArgumentDirection(@NotNull ArgumentDirection argumentDirection);
}
