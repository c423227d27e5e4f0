// Stand-in for the host's BasicModRoutine: a function, procedure or aggregate, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;

import org.jetbrains.annotations.NotNull;

public interface BasicModRoutine extends BasicRoutine, BasicModSourceAware {

  void setDeterministic(boolean deterministic);

  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);
}
