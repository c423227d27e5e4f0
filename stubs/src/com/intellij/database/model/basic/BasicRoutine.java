// Stand-in for the host's BasicRoutine: a function, procedure or aggregate.
package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;

public interface BasicRoutine extends BasicSourceAware {
  BasicMetaPropertyId<Boolean> DETERMINISTIC = BasicMetaPropertyId.create("Deterministic");
  BasicMetaPropertyId<DasRoutine.Kind> ROUTINE_KIND = BasicMetaPropertyId.create("RoutineKind");

  boolean isDeterministic();

  @NotNull DasRoutine.Kind getRoutineKind();
}
