package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Operator element backed by a delegate; every setter skips unchanged values and calls
   * modifying(true) before writing through to the delegate.
   */
  static final class Operator extends BaseModel.BaseRegularElement<RsOperator> implements RsOperator {

    @Override
    @NotNull
    public PgOperatorKind getOperatorKind() {
      PgOperatorKind operatorKind = getDelegate().getOperatorKind();
      // A null kind from the delegate ends in IllegalStateException, so callers never receive null
      // here.
      if (operatorKind == null) {
        $$$reportNull$$$0(19);
      }
      return operatorKind;
    }

    @Override
    public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
      // This check runs before the comparison, so a null argument fails with
      // IllegalArgumentException instead of reaching equals.
      if (operatorKind == null) {
        $$$reportNull$$$0(20);
      }
      // Unchanged values return early, so repeated sets with the same kind never call
      // modifying(true).
      if (getOperatorKind().equals(operatorKind)) {
        return;
      }
      modifying(true);
      getDelegate().setOperatorKind(operatorKind);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    @NotNull
    public DasType getResultStoredType() {
      DasType resultStoredType = getDelegate().getResultStoredType();
      if (resultStoredType == null) {
        $$$reportNull$$$0(21);
      }
      return resultStoredType;
    }

    @Override
    public void setResultStoredType(@NotNull DasType resultStoredType) {
      if (resultStoredType == null) {
        $$$reportNull$$$0(22);
      }
      if (getResultStoredType().equals(resultStoredType)) {
        return;
      }
      modifying(true);
      getDelegate().setResultStoredType(resultStoredType);
    }

    @Override
    @NotNull
    public DasType getRightStoredType() {
      DasType rightStoredType = getDelegate().getRightStoredType();
      if (rightStoredType == null) {
        $$$reportNull$$$0(23);
      }
      return rightStoredType;
    }

    @Override
    public void setRightStoredType(@NotNull DasType rightStoredType) {
      if (rightStoredType == null) {
        $$$reportNull$$$0(24);
      }
      if (getRightStoredType().equals(rightStoredType)) {
        return;
      }
      modifying(true);
      getDelegate().setRightStoredType(rightStoredType);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      // The long values are compared with ==, so only an identical number skips the update.
      if (getStateNumber() == stateNumber) {
        return;
      }
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public RsRoutine getCallRoutine() {
      // Resolution goes through the CALL_ROUTINE_REF meta descriptor, and the result is cast to
      // RsRoutine; the other resolving getters follow the same pattern with their own descriptor
      // and type.
      return (RsRoutine) BasicMetaUtils.resolve(this, CALL_ROUTINE_REF, getCallRoutineRef());
    }

    @Override
    @Nullable
    public BasicReference getCallRoutineRef() {
      return getDelegate().getCallRoutineRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends RsRoutine> getCallRoutineRefInfo() {
      return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
    }

    @Override
    public void setCallRoutineRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a reference equal to the stored one
      // once simplified counts as unchanged, and only the simplified form is ever stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, CALL_ROUTINE_REF, ref);
      // Objects.equals covers both sides being null: clearing an already empty reference returns
      // without marking the element modified.
      if (Objects.equals(sRef, getCallRoutineRef())) {
        return;
      }
      // Called before the delegate is written, so the model sees the element as modified before
      // the value changes.
      modifying(true);
      getDelegate().setCallRoutineRef(sRef);
    }

    @Override
    @Nullable
    public RsOperator getCommuteOperator() {
      return (RsOperator) BasicMetaUtils.resolve(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
    }

    @Override
    @Nullable
    public BasicReference getCommuteOperatorRef() {
      return getDelegate().getCommuteOperatorRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends RsOperator> getCommuteOperatorRefInfo() {
      return BasicReferenceInfo.create(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
    }

    @Override
    public void setCommuteOperatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, COMMUTE_OPERATOR_REF, ref);
      if (Objects.equals(sRef, getCommuteOperatorRef())) {
        return;
      }
      modifying(true);
      getDelegate().setCommuteOperatorRef(sRef);
    }

    @Override
    @Nullable
    public RsRoutine getJoinRoutine() {
      return (RsRoutine) BasicMetaUtils.resolve(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
    }

    @Override
    @Nullable
    public BasicReference getJoinRoutineRef() {
      return getDelegate().getJoinRoutineRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends RsRoutine> getJoinRoutineRefInfo() {
      return BasicReferenceInfo.create(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
    }

    @Override
    public void setJoinRoutineRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, JOIN_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getJoinRoutineRef())) {
        return;
      }
      modifying(true);
      getDelegate().setJoinRoutineRef(sRef);
    }

    @Override
    @Nullable
    public RsOperator getNegateOperator() {
      return (RsOperator) BasicMetaUtils.resolve(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
    }

    @Override
    @Nullable
    public BasicReference getNegateOperatorRef() {
      return getDelegate().getNegateOperatorRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends RsOperator> getNegateOperatorRefInfo() {
      return BasicReferenceInfo.create(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
    }

    @Override
    public void setNegateOperatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, NEGATE_OPERATOR_REF, ref);
      if (Objects.equals(sRef, getNegateOperatorRef())) {
        return;
      }
      modifying(true);
      getDelegate().setNegateOperatorRef(sRef);
    }

    @Override
    @Nullable
    public RsRoutine getRestrictRoutine() {
      return (RsRoutine) BasicMetaUtils.resolve(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
    }

    @Override
    @Nullable
    public BasicReference getRestrictRoutineRef() {
      return getDelegate().getRestrictRoutineRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends RsRoutine> getRestrictRoutineRefInfo() {
      return BasicReferenceInfo.create(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
    }

    @Override
    public void setRestrictRoutineRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, RESTRICT_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getRestrictRoutineRef())) {
        return;
      }
      modifying(true);
      getDelegate().setRestrictRoutineRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(25);
      }
      // The null check above runs first, so RsGeneratedModelUtil.handleRename is only reached with
      // a non-null old name.
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    // Throws the exception for a violated @NotNull parameter or return value contract.
    private static void $$$reportNull$$$0(int i) {
      String format;
      // The code lists in this switch, the argument-count switch and the final throw switch must
      // stay identical, or a message gets the wrong template or too few arguments.
      switch (i) {
        case 1: case 5: case 6: case 11: case 14: case 16: case 18: case 20: case 22: case 24: case 25:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"; break;
        default:
          format = "@NotNull method %s.%s must not return null"; break;
      }
      int argCount;
      switch (i) {
        // Parameter codes need a third argument for the method name, while return-value codes name
        // the method in the second argument.
        case 1: case 5: case 6: case 11: case 14: case 16: case 18: case 20: case 22: case 24: case 25:
          argCount = 3; break;
        default:
          argCount = 2; break;
      }
      Object[] args = new Object[argCount];
      switch (i) {
        case 1:
          args[0] = "parentFamily"; break;
        case 5:
          args[0] = "consumer"; break;
        case 6:
          args[0] = "_properties"; break;
        case 11:
          args[0] = "other"; break;
        case 14:
          args[0] = "kind"; break;
        case 16:
          args[0] = "leftStoredType"; break;
        case 18:
          args[0] = "name"; break;
        case 20:
          args[0] = "operatorKind"; break;
        case 22:
          args[0] = "resultStoredType"; break;
        case 24:
          args[0] = "rightStoredType"; break;
        case 25:
          args[0] = "oldName"; break;
        default:
          // For return-value codes the first argument is the class path, filling the first %s of
          // the return template.
          args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$Operator"; break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 18:
        case 20:
        case 22:
        case 24:
        case 25:
          args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$Operator"; break;
        case 2:
          args[1] = "getParent"; break;
        case 3:
          args[1] = "getParentFamily"; break;
        case 4:
          args[1] = "getDasParent"; break;
        case 7:
          args[1] = "getDasChildren"; break;
        case 8:
          args[1] = "getChildren"; break;
        case 9:
          args[1] = "getFamilies"; break;
        case 10:
          args[1] = "getPredecessors"; break;
        case 12:
          args[1] = "identity"; break;
        case 13:
          args[1] = "getDisplayName"; break;
        case 15:
          args[1] = "getLeftStoredType"; break;
        case 17:
          args[1] = "getName"; break;
        case 19:
          args[1] = "getOperatorKind"; break;
        case 21:
          args[1] = "getResultStoredType"; break;
        case 23:
          args[1] = "getRightStoredType"; break;
        default:
          // Any return-value code not listed here is reported as getKind.
          args[1] = "getKind"; break;
      }
      switch (i) {
        case 1: args[2] = "<init>"; break;
        case 5: args[2] = "exportProperties"; break;
        case 6: args[2] = "importProperties"; break;
        case 11: args[2] = "getDisplayOrder"; break;
        case 14: args[2] = "familyOf"; break;
        case 16: args[2] = "setLeftStoredType"; break;
        case 18: args[2] = "setName"; break;
        case 20: args[2] = "setOperatorKind"; break;
        case 22: args[2] = "setResultStoredType"; break;
        case 24: args[2] = "setRightStoredType"; break;
        case 25: args[2] = "handleRename"; break;
        default:
          break;
      }
      // For example, code 20 gives "Argument for @NotNull parameter 'operatorKind' of
      // com/intellij/database/dialects/redshift/model/RsImplModel$Operator.setOperatorKind must
      // not be null", and code 19 gives "@NotNull method
      // com/intellij/database/dialects/redshift/model/RsImplModel$Operator.getOperatorKind must
      // not return null".
      String message = String.format(format, args);
      // Null arguments throw IllegalArgumentException, and null return values throw
      // IllegalStateException; this method never returns normally.
      switch (i) {
        case 1: case 5: case 6: case 11: case 14: case 16: case 18: case 20: case 22: case 24: case 25:
          throw new IllegalArgumentException(message);
        default:
          throw new IllegalStateException(message);
      }
    }
  }
}
