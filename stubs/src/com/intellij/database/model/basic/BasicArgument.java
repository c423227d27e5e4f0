// Stand-in for the host's BasicArgument: an argument of a routine.
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;

public interface BasicArgument extends BasicElement {
  BasicMetaPropertyId<ArgumentDirection> ARGUMENT_DIRECTION = BasicMetaPropertyId.create("ArgumentDirection");

  @NotNull ArgumentDirection getArgumentDirection();
}
