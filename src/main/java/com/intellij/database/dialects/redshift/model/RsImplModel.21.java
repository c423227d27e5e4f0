package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * The model meta ties the Redshift dialect to the root meta of LightRoot and builds instances
   * with the RsImplModel constructor.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);
  /**
   * The root packs one boolean into bit 4 (mask 16) and two nullable enums into bits 2 to 3 (mask
   * 12) and bits 0 to 1 (mask 3). Each enum therefore has at most four codes, including whatever
   * null compacts to.
   */
  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    // packed boolean and enum flags
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references, so this is null rather than an empty array. Readers of
     * _REFERENCES must allow for that.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * A database carries a single reference, its owner, accessed through the owner getter and
       * setter shared with other Postgres-family objects.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightRoutine extends LightBaseRegularElement implements RsRoutine {
          private int myHashCode;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Every key that is missing from the map falls back to the same default listed for that
           * property in _PROPERTIES. An absent "ObjectId" gives Long.MIN_VALUE and an absent
           * "PgRoutineKind" gives PG_FUNCTION. So an import resets absent properties rather than
           * leaving their current values. Keep these defaults in step with the table.
           */
          static void importProperties(@NotNull RsRoutine _obj, @NotNull NameValueGetter<String> _properties) {
            String argumentsDefinition = _properties.get("ArgumentsDefinition");
            String comment = _properties.get("Comment");
            String configurationParameters = _properties.get("ConfigurationParameters");
            String detailsLevel = _properties.get("DetailsLevel");
            String errors = _properties.get("Errors");
            String invalid = _properties.get("Invalid");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String pgRoutineKind = _properties.get("PgRoutineKind");
            String resultsDefinition = _properties.get("ResultsDefinition");
            String returnsSet = _properties.get("ReturnsSet");
            String securityDefiner = _properties.get("SecurityDefiner");
            String sourceTextLength = _properties.get("SourceTextLength");
            String stateNumber = _properties.get("StateNumber");
            String volatilityKind = _properties.get("VolatilityKind");
            _obj.setArgumentsDefinition(argumentsDefinition != null ? PropertyConverter.importString(argumentsDefinition) : null);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // A missing list becomes an empty list, never null. The same holds for errors.
            _obj.setConfigurationParameters(configurationParameters != null ? PropertyConverter.importListOfString(configurationParameters) : Collections.emptyList());
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // A missing id becomes Long.MIN_VALUE rather than 0. This keeps an unknown id apart
            // from a real id of 0.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPgRoutineKind(pgRoutineKind != null ? PgBasePropertyConverter.importPgRoutineKind(pgRoutineKind) : PgRoutineKind.PG_FUNCTION);
            _obj.setResultsDefinition(resultsDefinition != null ? PropertyConverter.importString(resultsDefinition) : null);
            _obj.setReturnsSet(returnsSet != null ? PropertyConverter.importBoolean(returnsSet) : false);
            _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setVolatilityKind(volatilityKind != null ? PgBasePropertyConverter.importPgVolatilityKind(volatilityKind) : PgVolatilityKind.VOLATILE);
            // The language link is read through the reference importer, not as a plain string, and
            // it is resolved against this object's meta.
            _obj.setLanguageRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), LANGUAGE_REF, _properties));
          }

          static final BasicMetaProperty<RsRoutine, ?>[] _PROPERTIES = {
            new BasicMetaProperty(ARGUMENTS_DEFINITION, null, PgBaseRoutine::getArgumentsDefinition, PgBaseRoutine::setArgumentsDefinition, 1, null),
            new BasicMetaProperty(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
            new BasicMetaProperty(CONFIGURATION_PARAMETERS, Collections.emptyList(), PgBaseRoutine::getConfigurationParameters, PgBaseRoutine::setConfigurationParameters, 0, Level.L2),
            new BasicMetaProperty(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
            new BasicMetaProperty(DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 2, Level.L2),
            new BasicMetaProperty(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, BasicModSourceAware::setErrors, 1, null),
            new BasicMetaProperty(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1, null),
            new BasicMetaProperty(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3, null),
            new BasicMetaProperty(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty(PG_ROUTINE_KIND, PgRoutineKind.PG_FUNCTION, PgBaseRoutine::getPgRoutineKind, PgBaseRoutine::setPgRoutineKind, 0, Level.L2),
            new BasicMetaProperty(RESULTS_DEFINITION, null, PgBaseRoutine::getResultsDefinition, PgBaseRoutine::setResultsDefinition, 1, null),
            new BasicMetaProperty(RETURNS_SET, false, PgBaseRoutine::isReturnsSet, PgBaseRoutine::setReturnsSet, 0, Level.L2),
            new BasicMetaProperty(ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2, Level.L1),
            new BasicMetaProperty(SECURITY_DEFINER, false, PgBaseRoutine::isSecurityDefiner, PgBaseRoutine::setSecurityDefiner, 0, Level.L2),
            new BasicMetaProperty(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2, Level.L3),
            new BasicMetaProperty(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1, Level.L3),
            new BasicMetaProperty(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty(VOLATILITY_KIND, PgVolatilityKind.VOLATILE, PgBaseRoutine::getVolatilityKind, PgBaseRoutine::setVolatilityKind, 0, Level.L2),
            new BasicMetaProperty(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3, null)};
          /**
           * A routine's only reference is its language, which is filled in by importProperties.
           */
          static final BasicMetaProperty<RsRoutine, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference(LANGUAGE_REF, PgBaseRoutine::getLanguageRef, PgBaseRoutine::setLanguageRef, 0, Level.L2)};

          static final class LightRoutineArgument extends LightBaseRegularElement implements RsRoutineArgument {
            private int myHashCode;

            LightRoutineArgument(@NotNull BasicMetaObject<RsRoutineArgument> meta) {
              super();
              // This check runs only when assertions are enabled, and it requires the very same
              // META instance rather than an equal one.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * This element always reports no parent, no parent family and no schema. Callers
             * walking upward must handle null here.
             */
            @Override
            @Nullable
            public Routine getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<RsRoutineArgument> getParentFamily() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

            /**
             * The hash is stored, not computed. It stays 0 until setStoredHashCode is called.
             */
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
            }

            @Nullable
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // An element of another kind compares as 0, so mixed collections keep no defined
              // order between the two kinds.
              if (!(other instanceof RsRoutineArgument)) {
                return 0;
              }
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsRoutineArgument) other);
            }

            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
            }

            @NotNull
            public String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }

            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            // packed flags: name surrogate, name scripted, name quoted, outdated and argument direction
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

            @Override
            @NotNull
            public ArgumentDirection getArgumentDirection() {
              // The flag byte is shared. Argument direction sits in bits 0 to 2 (mask 7), outdated
              // in bit 3 (mask 8), name quoted in bit 4 (mask 16), name scripted in bit 5 (mask
              // 32) and name surrogate in bit 6 (mask 64). With every flag set and a direction
              // code of 7, the byte is 64+32+16+8+7 = 127, the largest positive byte value. Any
              // new field must use a mask that overlaps none of these.
              return (ArgumentDirection) PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              // Every setter calls checkFrozen() before it writes. Keep that call first, so that
              // no field changes before the frozen check runs.
              checkFrozen();
              // applyCompact rewrites only the bits under mask 7, so the four boolean flags
              // survive a direction change. The direction must compact to a code of at most 7 to
              // fit in three bits.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
            }

            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name is stored only after deduplicate, the same path the field initializer
              // takes. Bypassing it would store a name that deduplicate never saw.
              myName = RsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            /**
             * The position starts at 0 and is a short, so it holds values up to 32767.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * A routine argument is always a leaf with no child elements.
             */
            public boolean hasChildren() {
              return false;
            }
          }
        }
      }
    }
  }
}
