package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel{
  static final class LightRoot extends LightBaseRoot implements RsRoot {
    /**
     * Packed byte: a boolean at bit 4 (mask 16), and nullable enums at bits 2-3 (mask 12) and bits
     * 0-1 (mask 3). The highest bit used is 4, so the value fits a byte.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private @Nullable String myComment = null;
      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that has not been set.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private @Nullable String myComment = null;
        private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        /**
         * Long.MIN_VALUE marks an object id that has not been set. A state number of 0 is the
         * initial value.
         */
        private long myObjectId = Long.MIN_VALUE;
        private long myStateNumber = 0L;

        /**
         * Leaf routine node of the Redshift model. Boolean and enum properties live in the short
         * _compact0. Bits 12..6 hold NameSurrogate, NameScripted, NameQuoted, Outdated, Invalid,
         * SecurityDefiner and ReturnsSet. Bits 4-5 hold DetailsLevel, bits 2-3 PgRoutineKind and
         * bits 0-1 VolatilityKind. Only bits 0..12 are used, so the short's sign bit stays clear
         * after each (short) cast.
         */
        static final class LightRoutine extends LightBaseRegularElement implements RsRoutine {
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Any element that is not a routine compares as equal (0), so mixed kinds keep their
            // relative order.
            if (!(other instanceof RsRoutine)) return 0;
            return RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)(RsRoutine)other);
          }
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {return RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);}
          public @NotNull String getDisplayName() {return RsGeneratedModelUtil.getDisplayName(this);}

          public boolean isDeterministic() {return RsGeneratedModelUtil.isDeterministic(this);}
          public void setDeterministic(boolean deterministic) {RsGeneratedModelUtil.setDeterministic(this, deterministic);}
          public boolean isObfuscated() {return RsGeneratedModelUtil.isObfuscated(this);}
          public void setObfuscated(boolean obfuscated) {RsGeneratedModelUtil.setObfuscated(this, obfuscated);}
          public @NotNull DasRoutine.Kind getRoutineKind() {return RsGeneratedModelUtil.getRoutineKind(this);}
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {RsGeneratedModelUtil.setRoutineKind((PgBaseRoutine)this, routineKind);}
          public @Nullable CompositeText getSourceText() {return RsGeneratedModelUtil.getSourceText(this);}
          public void setSourceText(@Nullable CompositeText sourceText) {RsGeneratedModelUtil.setSourceText(this, sourceText);}
          public boolean isWithDebugInfo() {return RsGeneratedModelUtil.isWithDebugInfo(this);}
          public void setWithDebugInfo(boolean withDebugInfo) {RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);}

          /**
           * There is no setter. The value is derived from this routine's state on each call.
           */
          public boolean isAutoCreated() {return RsGeneratedModelUtil.getAutoCreated(this);}

          // bit-packed storage of the boolean and enum properties
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 12, 1 << 12) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 1 << 11) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1 << 10) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 1 << 9) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 1 << 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 1 << 7) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 1 << 6) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 3 << 4) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgRoutineKind.PG_FUNCTION), 2, 3 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgVolatilityKind.VOLATILE), 0, 3 << 0));
          private @Nullable String myArgumentsDefinition = null;
          public @Nullable String getArgumentsDefinition() {return myArgumentsDefinition;}
          public void setArgumentsDefinition(@Nullable String argumentsDefinition) {checkFrozen(); myArgumentsDefinition = RsGeneratedModelUtil.deduplicateNullable(argumentsDefinition);}

          private @Nullable String myComment = null;
          public @Nullable String getComment() {return myComment;}
          public void setComment(@Nullable String comment) {checkFrozen(); myComment = RsGeneratedModelUtil.deduplicateNullable(comment);}

          private @NotNull List<String> myConfigurationParameters = RsGeneratedModelUtil.immutable(Collections.emptyList());
          public @NotNull List<String> getConfigurationParameters() {return myConfigurationParameters;}
          public void setConfigurationParameters(@Nullable List<String> configurationParameters) {
            // Each setter calls checkFrozen() before it writes, so nothing is changed once the
            // model is frozen.
            checkFrozen();
            myConfigurationParameters = RsGeneratedModelUtil.immutable(configurationParameters);
          }

          /**
           * Arrays.asList rejects a null array, so passing (String[])null throws. Use the List
           * overload to clear the value.
           */
          public void setConfigurationParameters(String... configurationParameters) {setConfigurationParameters(Arrays.asList(configurationParameters));}

          /**
           * DetailsLevel takes the two bits under mask 3 << 4 = 48 (0x30), so null and every Level
           * value must fit in four codes. Getter and setter must use the same shift and mask, or
           * they will read a neighbour's bits.
           */
          public @Nullable Level getDetailsLevel() {return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 3 << 4), PropertyConverter.T_LEVEL);}
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 4, 3 << 4);
          }

          private @NotNull List<SourceError> myErrors = RsGeneratedModelUtil.immutable(Collections.emptyList());
          public @NotNull List<SourceError> getErrors() {return myErrors;}
          public void setErrors(@Nullable List<SourceError> errors) {
            checkFrozen();
            myErrors = RsGeneratedModelUtil.immutable(errors);
          }

          /**
           * Same as above: an explicit null array throws. A null list must go through
           * setErrors(List).
           */
          public void setErrors(SourceError... errors) {setErrors(Arrays.asList(errors));}

          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 1 << 8));
          }

          public void setInvalid(boolean invalid) {
            checkFrozen();
            // Only bit 8 changes. For example, setInvalid(true) on a fresh routine ORs in 1 << 8 =
            // 256 and leaves every other packed property as it was.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 8, 1 << 8);
          }

          private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          public @NotNull String getName() {return myName;}
          public void setName(@NotNull String name) {checkFrozen(); myName = RsGeneratedModelUtil.deduplicate(name);}
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1 << 10));}
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 10, 1 << 10);
          }
          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 1 << 11));}
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 11, 1 << 11);
          }
          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 12, 1 << 12));}
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 12, 1 << 12);
          }

          private long myObjectId = Long.MIN_VALUE;
          public long getObjectId() {return myObjectId;}
          public void setObjectId(long objectId) {checkFrozen(); myObjectId = objectId;}

          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 1 << 9));}
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 9, 1 << 9);
          }

          public @NotNull PgRoutineKind getPgRoutineKind() {return (PgRoutineKind)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 3 << 2), PgBasePropertyConverter.T_PG_ROUTINE_KIND);}
          public void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(pgRoutineKind), 2, 3 << 2);
          }

          private @Nullable String myResultsDefinition = null;
          public @Nullable String getResultsDefinition() {return myResultsDefinition;}
          public void setResultsDefinition(@Nullable String resultsDefinition) {checkFrozen(); myResultsDefinition = RsGeneratedModelUtil.deduplicateNullable(resultsDefinition);}

          public boolean isReturnsSet() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << 6));}
          public void setReturnsSet(boolean returnsSet) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(returnsSet), 6, 1 << 6);
          }
          public boolean isSecurityDefiner() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 1 << 7));}
          public void setSecurityDefiner(boolean securityDefiner) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 7, 1 << 7);
          }

          private int mySourceTextLength = 0;
          public int getSourceTextLength() {return mySourceTextLength;}
          public void setSourceTextLength(int sourceTextLength) {checkFrozen(); mySourceTextLength = sourceTextLength;}
          private long myStateNumber = 0L;
          public long getStateNumber() {return myStateNumber;}
          public void setStateNumber(long stateNumber) {checkFrozen(); myStateNumber = stateNumber;}
          public @NotNull PgVolatilityKind getVolatilityKind() {return (PgVolatilityKind)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3 << 0), PgBasePropertyConverter.T_PG_VOLATILITY_KIND);}
          public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(volatilityKind), 0, 3 << 0);
          }

          /**
           * The language is never resolved here. Callers use getLanguageRef() or
           * getLanguageRefInfo() to reach it.
           */
          public @Nullable RsLanguage getLanguage() {return null;}
          public @Nullable BasicReferenceInfo<? extends RsLanguage> getLanguageRefInfo() {return BasicReferenceInfo.create(this, LANGUAGE_REF, getLanguageRef());}
          private BasicReference myLanguage = null;
          public @Nullable BasicReference getLanguageRef() {return myLanguage;}
          /**
           * Unlike the other setters, this one does not call checkFrozen().
           */
          public void setLanguageRef(@Nullable BasicReference ref) {myLanguage = ref;}
          /**
           * Routines are leaves in this model and own no child elements.
           */
          public boolean hasChildren() {return false;}
          /**
           * Writes only properties that differ from their initial values: false, null, empty, 0 or
           * the defaults noted below. Keys come in alphabetical order, with the language reference
           * last. Any new property needs the same skip rule here, matching its initializer.
           */
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String argumentsDefinition = getArgumentsDefinition();
            if (argumentsDefinition != null) {consumer.accept("ArgumentsDefinition", PropertyConverter.export(argumentsDefinition));}
            String comment = getComment();
            if (comment != null) {consumer.accept("Comment", PropertyConverter.export(comment));}
            List<String> configurationParameters = getConfigurationParameters();
            if (!configurationParameters.isEmpty()) {consumer.accept("ConfigurationParameters", PropertyConverter.exportListOfString(configurationParameters));}
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));}
            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) {consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));}
            boolean invalid = isInvalid();
            if (invalid) {consumer.accept("Invalid", PropertyConverter.export(invalid));}
            String name = getName();
            // NO_NAME is the initial name, so an unnamed routine exports no Name entry. Keep this
            // skip value in step with the initializer of myName.
            if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {consumer.accept("Name", PropertyConverter.export(name));}
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));}
            boolean nameScripted = isNameScripted();
            if (nameScripted) {consumer.accept("NameScripted", PropertyConverter.export(nameScripted));}
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));}
            long objectId = getObjectId();
            // Long.MIN_VALUE is the "no object id" value set by the initializer, so it is skipped
            // here. A real id of Long.MIN_VALUE would therefore not be exported.
            if (objectId != Long.MIN_VALUE) {consumer.accept("ObjectId", PropertyConverter.export(objectId));}
            boolean outdated = isOutdated();
            if (outdated) {consumer.accept("Outdated", PropertyConverter.export(outdated));}
            PgRoutineKind pgRoutineKind = getPgRoutineKind();
            // PG_FUNCTION and VOLATILE are the values packed into _compact0 at construction, so
            // only a non-default kind is written. If either default changes, change both places.
            if (pgRoutineKind != null && !RsGeneratedModelUtil.eq(pgRoutineKind, PgRoutineKind.PG_FUNCTION)) {consumer.accept("PgRoutineKind", PropertyConverter.export(pgRoutineKind));}
            String resultsDefinition = getResultsDefinition();
            if (resultsDefinition != null) {consumer.accept("ResultsDefinition", PropertyConverter.export(resultsDefinition));}
            boolean returnsSet = isReturnsSet();
            if (returnsSet) {consumer.accept("ReturnsSet", PropertyConverter.export(returnsSet));}
            boolean securityDefiner = isSecurityDefiner();
            if (securityDefiner) {consumer.accept("SecurityDefiner", PropertyConverter.export(securityDefiner));}
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));}
            long stateNumber = getStateNumber();
            if (stateNumber != 0L) {consumer.accept("StateNumber", PropertyConverter.export(stateNumber));}
            PgVolatilityKind volatilityKind = getVolatilityKind();
            if (volatilityKind != null && !RsGeneratedModelUtil.eq(volatilityKind, PgVolatilityKind.VOLATILE)) {consumer.accept("VolatilityKind", PropertyConverter.export(volatilityKind));}
            BasicReference language = getLanguageRef();
            RsGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(language, LANGUAGE_REF, consumer);
          }

          /**
           * Import is delegated to the static RsImplModel.importProperties, so it must accept the
           * keys exportProperties writes.
           */
          public void importProperties(@NotNull NameValueGetter<String> _properties) {RsImplModel.importProperties(this, _properties);}
        }
      }
    }
  }
}
