// Stand-in for the host's PgBaseAggregate: an aggregate function.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseAggregate extends PgBaseCatalogObject, BasicModRoutine {
  BasicMetaPropertyId<String> INITIAL_VALUE = BasicMetaPropertyId.create("InitialValue");
  BasicMetaPropertyId<DasType> TRANSITION_STORED_TYPE = BasicMetaPropertyId.create("TransitionStoredType");
  BasicMetaReferenceId FINAL_REF = BasicMetaReferenceId.create("Final");
  BasicMetaReferenceId TRANSITION_REF = BasicMetaReferenceId.create("Transition");

  @Nullable String getInitialValue();

  void setInitialValue(@Nullable String initialValue);

  @NotNull DasType getTransitionStoredType();

  void setTransitionStoredType(@NotNull DasType transitionStoredType);

  @Nullable BasicReference getFinalRef();

  void setFinalRef(@Nullable BasicReference finalRef);

  @Nullable BasicReference getTransitionRef();

  void setTransitionRef(@Nullable BasicReference transitionRef);
}
