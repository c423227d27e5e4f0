// Stand-in for the host's PgBaseOperator: an operator.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseOperator extends PgBaseCatalogObject {
  BasicMetaPropertyId<Boolean> HASHES = BasicMetaPropertyId.create("Hashes");
  BasicMetaPropertyId<DasType> LEFT_STORED_TYPE = BasicMetaPropertyId.create("LeftStoredType");
  BasicMetaPropertyId<PgOperatorKind> OPERATOR_KIND = BasicMetaPropertyId.create("OperatorKind");
  BasicMetaPropertyId<DasType> RESULT_STORED_TYPE = BasicMetaPropertyId.create("ResultStoredType");
  BasicMetaPropertyId<DasType> RIGHT_STORED_TYPE = BasicMetaPropertyId.create("RightStoredType");
  BasicMetaReferenceId CALL_ROUTINE_REF = BasicMetaReferenceId.create("CallRoutine");
  BasicMetaReferenceId COMMUTE_OPERATOR_REF = BasicMetaReferenceId.create("CommuteOperator");
  BasicMetaReferenceId JOIN_ROUTINE_REF = BasicMetaReferenceId.create("JoinRoutine");
  BasicMetaReferenceId NEGATE_OPERATOR_REF = BasicMetaReferenceId.create("NegateOperator");
  BasicMetaReferenceId RESTRICT_ROUTINE_REF = BasicMetaReferenceId.create("RestrictRoutine");

  boolean isHashes();

  void setHashes(boolean hashes);

  @NotNull DasType getLeftStoredType();

  void setLeftStoredType(@NotNull DasType leftStoredType);

  @NotNull PgOperatorKind getOperatorKind();

  void setOperatorKind(@NotNull PgOperatorKind operatorKind);

  @NotNull DasType getResultStoredType();

  void setResultStoredType(@NotNull DasType resultStoredType);

  @NotNull DasType getRightStoredType();

  void setRightStoredType(@NotNull DasType rightStoredType);

  @Nullable BasicReference getCallRoutineRef();

  void setCallRoutineRef(@Nullable BasicReference callRoutineRef);

  @Nullable BasicReference getCommuteOperatorRef();

  void setCommuteOperatorRef(@Nullable BasicReference commuteOperatorRef);

  @Nullable BasicReference getJoinRoutineRef();

  void setJoinRoutineRef(@Nullable BasicReference joinRoutineRef);

  @Nullable BasicReference getNegateOperatorRef();

  void setNegateOperatorRef(@Nullable BasicReference negateOperatorRef);

  @Nullable BasicReference getRestrictRoutineRef();

  void setRestrictRoutineRef(@Nullable BasicReference restrictRoutineRef);
}
