// Stand-in for the host's AngularStyleSimpleGenericType: a type written class<inner>, such as array<int>.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

public abstract class AngularStyleSimpleGenericType implements DasType {
  private final DasType myInnerType;

  protected AngularStyleSimpleGenericType(@NotNull DasType innerType) {
    myInnerType = innerType;
  }

  public @NotNull DasType getInnerType() {
    return myInnerType;
  }

  public abstract @NotNull DasSimpleTypeClass getTypeClass();

  public abstract @NotNull DasType transform(@NotNull Function<DasType, DasType> transformer);

  @Override
  public String toString() {
    return getTypeClass() + "<" + myInnerType + ">";
  }
}
