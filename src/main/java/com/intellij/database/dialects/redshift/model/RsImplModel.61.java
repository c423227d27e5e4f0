package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model elements whose properties are stored in a delegate. Each setter skips equal values and
 * calls modifying(true) before it writes.
 */
final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Routine element. Identity changes go through the database index, and renames go through
   * RsGeneratedModelUtil.
   */
  static final class Routine extends BaseRegularElement<RsRoutine> implements RsRoutine {

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters return early on an equal value, so modifying(true) runs only for a real change.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((RsRoutine)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      // The index is keyed by object id, so the entry must be removed under the old id before the
      // delegate changes it. Otherwise a stale entry would stay reachable under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((RsRoutine)getDelegate()).setObjectId(objectId);
      // Re-register only after the delegate holds the new id, so the index entry matches what
      // getObjectId() now returns.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return ((RsRoutine)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setOutdated(outdated);
    }

    @Override
    public @NotNull PgRoutineKind getPgRoutineKind() {
      PgRoutineKind pgRoutineKind = ((RsRoutine)getDelegate()).getPgRoutineKind();
      if (pgRoutineKind == null) {
        $$$reportNull$$$0(22);
      }
      return pgRoutineKind;
    }

    @Override
    public void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind) {
      if (pgRoutineKind == null) $$$reportNull$$$0(23);
      // The getter has a @NotNull contract, so equals() here is called on a non-null value. A null
      // argument has already been reported above.
      if (getPgRoutineKind().equals(pgRoutineKind)) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setPgRoutineKind(pgRoutineKind);
    }

    @Override
    public @Nullable String getResultsDefinition() {
      return ((RsRoutine)getDelegate()).getResultsDefinition();
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      // Comparison goes through RsGeneratedModelUtil.eq so that two nulls count as equal, leaving
      // the element unmodified.
      if (RsGeneratedModelUtil.eq(getResultsDefinition(), resultsDefinition)) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setResultsDefinition(resultsDefinition);
    }

    @Override
    public boolean isReturnsSet() {
      return ((RsRoutine)getDelegate()).isReturnsSet();
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (isReturnsSet() == returnsSet) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setReturnsSet(returnsSet);
    }

    @Override
    public boolean isSecurityDefiner() {
      return ((RsRoutine)getDelegate()).isSecurityDefiner();
    }

    @Override
    public void setSecurityDefiner(boolean securityDefiner) {
      if (isSecurityDefiner() == securityDefiner) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setSecurityDefiner(securityDefiner);
    }

    @Override
    public int getSourceTextLength() {
      return ((RsRoutine)getDelegate()).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return ((RsRoutine)getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setStateNumber(stateNumber);
    }

    @Override
    public @NotNull PgVolatilityKind getVolatilityKind() {
      PgVolatilityKind volatilityKind = ((RsRoutine)getDelegate()).getVolatilityKind();
      if (volatilityKind == null) {
        $$$reportNull$$$0(24);
      }
      return volatilityKind;
    }

    @Override
    public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
      if (volatilityKind == null) $$$reportNull$$$0(25);
      // The getter has a @NotNull contract, so equals() here is called on a non-null value. A null
      // argument has already been reported above.
      if (getVolatilityKind().equals(volatilityKind)) return;
      modifying(true);
      ((RsRoutine)getDelegate()).setVolatilityKind(volatilityKind);
    }

    @Override
    public @Nullable RsLanguage getLanguage() {
      // Resolves the stored reference to the language element. The result may be null, for
      // instance when no reference is set.
      return (RsLanguage)BasicMetaUtils.resolve(this, LANGUAGE_REF, getLanguageRef());
    }

    @Nullable
    @Override
    public BasicReference getLanguageRef() {
      return ((RsRoutine)getDelegate()).getLanguageRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends RsLanguage> getLanguageRefInfo() {
      return BasicReferenceInfo.create(this, LANGUAGE_REF, getLanguageRef());
    }

    @Override
    public void setLanguageRef(@Nullable BasicReference ref) {
      // Compare the simplified form with the stored one, so an equivalent reference given in a
      // different shape does not mark the element modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, LANGUAGE_REF, ref);
      if (Objects.equals(sRef, getLanguageRef())) return;

      modifying(true);
      ((RsRoutine)getDelegate()).setLanguageRef(sRef);
    }

    /**
     * Called with the name part from before a change, so rename bookkeeping can move from the old
     * identity to the current one.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(26);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    // Builds and throws the exception for a violated @NotNull contract, identified by its index.
    private static void $$$reportNull$$$0(int n) {
      // Argument indices get a three-slot message (parameter, class, method). Return indices get a
      // two-slot one (class, method). For example, 23 gives "Argument for @NotNull parameter
      // 'pgRoutineKind' of
      // com/intellij/database/dialects/redshift/model/RsImplModel$Routine.setPgRoutineKind must
      // not be null".
      String string;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 15:
        case 17:
        case 21:
        case 23:
        case 25:
        case 26:
          string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          string = "@NotNull method %s.%s must not return null";
          break;
      }
      int length;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 15:
        case 17:
        case 21:
        case 23:
        case 25:
        case 26:
          length = 3;
          break;
        default:
          length = 2;
          break;
      }
      Object[] objectArray = new Object[length];
      switch (n) {
        case 1:
          objectArray[0] = "parentFamily";
          break;
        case 5:
          objectArray[0] = "consumer";
          break;
        case 6:
          objectArray[0] = "_properties";
          break;
        case 11:
          objectArray[0] = "other";
          break;
        case 15:
          objectArray[0] = "routineKind";
          break;
        case 17:
          objectArray[0] = "kind";
          break;
        case 21:
          objectArray[0] = "name";
          break;
        case 23:
          objectArray[0] = "pgRoutineKind";
          break;
        case 25:
          objectArray[0] = "volatilityKind";
          break;
        case 26:
          objectArray[0] = "oldName";
          break;
        default:
          objectArray[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$Routine";
          break;
      }
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 15:
        case 17:
        case 21:
        case 23:
        case 25:
        case 26:
          objectArray[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$Routine";
          break;
        case 2:
          objectArray[1] = "getParent";
          break;
        case 3:
          objectArray[1] = "getParentFamily";
          break;
        case 4:
          objectArray[1] = "getDasParent";
          break;
        case 7:
          objectArray[1] = "getDasChildren";
          break;
        case 8:
          objectArray[1] = "getChildren";
          break;
        case 9:
          objectArray[1] = "getFamilies";
          break;
        case 10:
          objectArray[1] = "getPredecessors";
          break;
        case 12:
          objectArray[1] = "identity";
          break;
        case 13:
          objectArray[1] = "getDisplayName";
          break;
        case 14:
          objectArray[1] = "getRoutineKind";
          break;
        case 16:
          objectArray[1] = "getArguments";
          break;
        case 18:
          objectArray[1] = "getConfigurationParameters";
          break;
        case 19:
          objectArray[1] = "getErrors";
          break;
        case 20:
          objectArray[1] = "getName";
          break;
        case 22:
          objectArray[1] = "getPgRoutineKind";
          break;
        case 24:
          objectArray[1] = "getVolatilityKind";
          break;
        // Index 0 falls through to here, so it reports getKind.
        default:
          objectArray[1] = "getKind";
          break;
      }
      switch (n) {
        case 1:
          objectArray[2] = "<init>";
          break;
        case 5:
          objectArray[2] = "exportProperties";
          break;
        case 6:
          objectArray[2] = "importProperties";
          break;
        case 11:
          objectArray[2] = "getDisplayOrder";
          break;
        case 15:
          objectArray[2] = "setRoutineKind";
          break;
        case 17:
          objectArray[2] = "familyOf";
          break;
        case 21:
          objectArray[2] = "setName";
          break;
        case 23:
          objectArray[2] = "setPgRoutineKind";
          break;
        case 25:
          objectArray[2] = "setVolatilityKind";
          break;
        case 26:
          objectArray[2] = "handleRename";
          break;
        // Return-value indices leave slot 2 unset. Their two-slot format never reads it.
        default:
          break;
      }
      String string2 = String.format(string, objectArray);
      // The same index set as above decides the exception type. A null argument gives
      // IllegalArgumentException, and a null return gives IllegalStateException. For example, 22
      // gives "@NotNull method
      // com/intellij/database/dialects/redshift/model/RsImplModel$Routine.getPgRoutineKind must
      // not return null".
      RuntimeException exception = switch (n) {
        case 1, 5, 6, 11, 15, 17, 21, 23, 25, 26 -> new IllegalArgumentException(string2);
        default -> new IllegalStateException(string2);
      };
      throw exception;
    }
  }

  /**
   * Aggregate element inside a schema. Its only child family is its arguments.
   */
  static final class Aggregate extends BaseRegularElement<RsAggregate> implements RsAggregate {
    /**
     * Argument family created with this aggregate as owner. Each argument is built with
     * AggregateArgument::new.
     */
    private final BasePositioningNamingFamily<AggregateArgument> myArguments = new BasePositioningNamingFamily<AggregateArgument>(this, ObjectKind.ARGUMENT, AggregateArgument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.AGGREGATE;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    private Aggregate(@NotNull BaseFamily<Aggregate> parentFamily, int entityId) {
      super(parentFamily, entityId);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @NotNull
    @Override
    public Schema getParent() {
      Schema owner = (Schema)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Aggregate> getParentFamily() {
      BaseNamingIdentifyingFamily baseNamingIdentifyingFamily = (BaseNamingIdentifyingFamily)super.getParentFamily();
      if (baseNamingIdentifyingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return baseNamingIdentifyingFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      ((RsAggregate)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Properties are filled through the meta object's deserializer, not through the delegate's
      // own setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> jBIterable = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (jBIterable == null) {
        $$$reportNull$$$0(7);
      }
      return jBIterable;
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family returned by getFamilies(). Today that yields only the arguments.
      JBIterable<? extends BasicModElement> jBIterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (jBIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jBIterable;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Single-element list. Add any new child family here as well as in familyOf and hasChildren.
      List<BasePositioningNamingFamily<AggregateArgument>> list = Collections.singletonList(myArguments);
      if (list == null) {
        $$$reportNull$$$0(9);
      }
      return list;
    }

    public boolean hasChildren() {
      // Only the argument family is checked, which is consistent with getFamilies().
      return !myArguments.isEmpty();
    }

    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> jBIterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (jBIterable == null) {
        $$$reportNull$$$0(10);
      }
      return jBIterable;
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Elements that are not aggregates compare as equal (0) rather than being ordered against
      // aggregates.
      if (!(other instanceof RsAggregate)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)(RsAggregate)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String string = RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);
      if (string == null) {
        $$$reportNull$$$0(12);
      }
      return string;
    }

    public @NotNull String getDisplayName() {
      String string = RsGeneratedModelUtil.getDisplayName(this);
      if (string == null) {
        $$$reportNull$$$0(13);
      }
      return string;
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      // Stored through RsGeneratedModelUtil rather than the delegate. No equality check or
      // modifying(true) happens here.
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> list = RsGeneratedModelUtil.getErrors(this);
      if (list == null) {
        $$$reportNull$$$0(14);
      }
      return list;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) $$$reportNull$$$0(15);
      RsGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Wraps the varargs array in a list and forwards it to the list overload, which checks for
      // null.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return RsGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      RsGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind kind = RsGeneratedModelUtil.getRoutineKind(this);
      if (kind == null) {
        $$$reportNull$$$0(16);
      }
      return kind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) $$$reportNull$$$0(17);
      RsGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return RsGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      RsGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() reads the owner of the parent family, so this element must already belong to a
      // family.
      BasicElement parent = getParent();
      // The database comes from the parent schema. It is null only if the parent is.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsAggregateArgument> getArguments() {
      BasePositioningNamingFamily<AggregateArgument> basePositioningNamingFamily = myArguments;
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(18);
      }
      return basePositioningNamingFamily;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(19);
      // Arguments are the only child kind. Every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return ((RsAggregate)getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comparison goes through RsGeneratedModelUtil.eq so that two nulls count as equal, leaving
      // the element unmodified.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return ((RsAggregate)getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      // Comparison goes through RsGeneratedModelUtil.eq so that two nulls count as equal, leaving
      // the element unmodified.
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable String getInitialValue() {
      return ((RsAggregate)getDelegate()).getInitialValue();
    }

    @Override
    public void setInitialValue(@Nullable String initialValue) {
      // Comparison goes through RsGeneratedModelUtil.eq so that two nulls count as equal, leaving
      // the element unmodified.
      if (RsGeneratedModelUtil.eq(getInitialValue(), initialValue)) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setInitialValue(initialValue);
    }

    @Override
    public @NotNull String getName() {
      String string = getNameImpl();
      if (string == null) {
        $$$reportNull$$$0(20);
      }
      return string;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(21);
      // An equal name returns early, so no rename handling or modification happens.
      if (getName().equals(name)) return;

      // Capture the name part before the delegate changes, so rename handling receives the
      // previous identity rather than the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsAggregate)getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so a change here is handled as a rename, with the old
      // part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsAggregate)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is part of the name part, so a change here is handled as a rename, with the old
      // part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsAggregate)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsAggregate)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((RsAggregate)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      // The index is keyed by object id, so the entry must be removed under the old id before the
      // delegate changes it. Otherwise a stale entry would stay reachable under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((RsAggregate)getDelegate()).setObjectId(objectId);
      // Re-register only after the delegate holds the new id, so the index entry matches what
      // getObjectId() now returns.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return ((RsAggregate)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((RsAggregate)getDelegate()).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((RsAggregate)getDelegate()).setSourceTextLength(sourceTextLength);
    }
  }
}
