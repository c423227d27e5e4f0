package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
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
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds Dbms.REDSHIFT to the root meta, the RsModel interface and this class's constructor.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(
    Dbms.REDSHIFT, LightRoot.META,
    RsModel.class, RsImplModel::new);


  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * One byte holds three root properties. A boolean sits at bit 4 (mask 16), and two nullable
     * enums sit at bits 2-3 (mask 12) and bits 0-1 (mask 3). Two bits allow null plus at most
     * three constants for each enum. The initializer stores false and two nulls.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );
    /**
     * Null rather than an empty array, because the root declares no reference properties.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      /**
       * Starts as NO_NAME rather than null, which is what keeps getName non-null. exportProperties
       * treats this value as "no name".
       */
      @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * A database has exactly one reference property, its owner.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty)new BasicMetaReference(OWNER_REF,
                                 PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2),
      };

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * 0 is the default state number. exportProperties omits it and importProperties restores
         * it.
         */
        private long myStateNumber = 0;
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          (BasicMetaProperty)new BasicMetaReference(OWNER_REF,
                                   PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2),
        };

        static final class LightAggregate extends BaseModel.LightBaseRegularElement implements RsAggregate {
          private int myHashCode;

          @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          private long myStateNumber = 0;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }

          @NotNull private DasType myTransitionStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getTransitionStoredType() {
            DasType myTransitionStoredType = this.myTransitionStoredType;
            //noinspection ConstantConditions
            if (myTransitionStoredType == null) {
              $$$reportNull$$$0(12);
            }
            return myTransitionStoredType;
          }

          @Override
          public void setTransitionStoredType(@NotNull DasType transitionStoredType) {
            //noinspection ConstantConditions
            if (transitionStoredType == null) {
              $$$reportNull$$$0(13);
            }
            // Mutating setters call checkFrozen before writing, so a frozen element is not
            // changed.
            checkFrozen();
            myTransitionStoredType = transitionStoredType;
          }

          /**
           * Always returns null. Only the stored reference is kept, and getFinalRefInfo wraps it
           * together with FINAL_REF.
           */
          @Override
          @Nullable
          public RsRoutine getFinal() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsRoutine> getFinalRefInfo() {
            return BasicReferenceInfo.create(this, FINAL_REF, getFinalRef());
          }

          private BasicReference myFinal = null;

          @Override
          @Nullable
          public BasicReference getFinalRef() {
            return myFinal;
          }

          @Override
          public void setFinalRef(@Nullable BasicReference ref) {
            myFinal = ref;
          }

          /**
           * Always returns null. Only the stored reference is kept, and getTransitionRefInfo wraps
           * it together with TRANSITION_REF.
           */
          @Override
          @Nullable
          public RsRoutine getTransition() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsRoutine> getTransitionRefInfo() {
            return BasicReferenceInfo.create(this, TRANSITION_REF, getTransitionRef());
          }

          private BasicReference myTransition = null;

          @Override
          @Nullable
          public BasicReference getTransitionRef() {
            return myTransition;
          }

          @Override
          public void setTransitionRef(@Nullable BasicReference ref) {
            myTransition = ref;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            //noinspection ConstantConditions
            if (consumer == null) {
              $$$reportNull$$$0(14);
            }
            // Only values that differ from their defaults are emitted. Nulls, NO_NAME,
            // NO_DAS_TYPE, false, 0 and Long.MIN_VALUE are skipped, and importProperties restores
            // those same defaults when a key is absent. Keep both methods in step when a default
            // changes.
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            String initialValue = getInitialValue();
            if (initialValue != null) {
              consumer.accept("InitialValue", PropertyConverter.export(initialValue));
            }
            String name = getName();
            if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            long objectId = getObjectId();
            // Long.MIN_VALUE marks "no object id" and is not exported. A real id equal to
            // Long.MIN_VALUE would therefore be lost on a round trip through export and import.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = getSourceTextLength();
            // A source text length of 0 is the default and is omitted. A missing key imports back
            // as 0.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            long stateNumber = getStateNumber();
            if (stateNumber != 0) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            DasType transitionStoredType = getTransitionStoredType();
            if (transitionStoredType != null && !RsGeneratedModelUtil.eq(transitionStoredType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("TransitionStoredType", PropertyConverter.export(transitionStoredType));
            }
            BasicReference finnal = getFinalRef();
            RsGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(finnal, FINAL_REF, consumer);
            BasicReference transition = getTransitionRef();
            RsGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(transition, TRANSITION_REF, consumer);
          }

          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            //noinspection ConstantConditions
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }
            importProperties(this, _properties);
          }

          static void importProperties(@NotNull RsAggregate _obj, @NotNull NameValueGetter<String> _properties) {
            //noinspection ConstantConditions
            if (_obj == null) {
              $$$reportNull$$$0(16);
            }
            //noinspection ConstantConditions
            if (_properties == null) {
              $$$reportNull$$$0(17);
            }
            String comment = _properties.get("Comment");
            String detailsLevel = _properties.get("DetailsLevel");
            String initialValue = _properties.get("InitialValue");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String stateNumber = _properties.get("StateNumber");
            String transitionStoredType = _properties.get("TransitionStoredType");
            // Every property is set, including those whose key is missing. A missing key resets
            // the property to the same default that exportProperties skips. So importing a partial
            // map clears everything it does not name rather than leaving it unchanged.
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setInitialValue(initialValue != null ? PropertyConverter.importString(initialValue) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
            // Parsing a type needs the object as context, so the owner is passed along with the
            // text.
            _obj.setTransitionStoredType(transitionStoredType != null ? PropertyConverter.importDasType(transitionStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            // References are read through the shared importer, which is keyed by this object's
            // meta object and the reference property, not by a single string key.
            _obj.setFinalRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), FINAL_REF, _properties));
            _obj.setTransitionRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TRANSITION_REF, _properties));
          }

          /**
           * Each entry pairs a property with its default, getter and setter. Entries are listed
           * alphabetically by property. The defaults for the properties that exportProperties and
           * importProperties handle (for example NO_NAME, 0L and Long.MIN_VALUE) must match the
           * defaults used there.
           */
          static final BasicMetaProperty<RsAggregate, ?>[] _PROPERTIES = {
            new BasicMetaProperty(COMMENT,
                                     null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
            new BasicMetaProperty(DETAILS_LEVEL,
                                     null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
            new BasicMetaProperty(DETERMINISTIC,
                                     false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 2, Level.L2),
            new BasicMetaProperty(ERRORS,
                                     Collections.emptyList(), BasicSourceAware::getErrors, BasicModSourceAware::setErrors, 3, null),
            new BasicMetaProperty(INITIAL_VALUE,
                                     null, PgBaseAggregate::getInitialValue, PgBaseAggregate::setInitialValue, 0, Level.L2),
            new BasicMetaProperty(INVALID,
                                     false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3, null),
            new BasicMetaProperty(NAME,
                                     ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty(NAME_QUOTED,
                                     false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty(NAME_SCRIPTED,
                                     false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty(NAME_SURROGATE,
                                     false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty(OBFUSCATED,
                                     false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3, null),
            new BasicMetaProperty(OBJECT_ID,
                                     Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty(OUTDATED,
                                     false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty(ROUTINE_KIND,
                                     DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2, Level.L1),
            new BasicMetaProperty(SOURCE_TEXT,
                                     null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2, Level.L3),
            new BasicMetaProperty(SOURCE_TEXT_LENGTH,
                                     0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1, Level.L3),
            new BasicMetaProperty(STATE_NUMBER,
                                     0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty(TRANSITION_STORED_TYPE,
                                     ModelConsts.NO_DAS_TYPE, PgBaseAggregate::getTransitionStoredType, PgBaseAggregate::setTransitionStoredType, 0, Level.L2),
            new BasicMetaProperty(WITH_DEBUG_INFO,
                                     false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3, null),
          };
          /**
           * Reference properties are kept apart from plain ones. Their accessors are the same
           * getFinalRef/setFinalRef and getTransitionRef/setTransitionRef pairs that
           * importProperties and exportProperties use.
           */
          static final BasicMetaProperty<RsAggregate, ?>[] _REFERENCES = {
            (BasicMetaProperty)new BasicMetaReference(FINAL_REF,
                                     PgBaseAggregate::getFinalRef, PgBaseAggregate::setFinalRef, 0, Level.L2),
            (BasicMetaProperty)new BasicMetaReference(TRANSITION_REF,
                                     PgBaseAggregate::getTransitionRef, PgBaseAggregate::setTransitionRef, 0, Level.L2),
          };

          static final class LightAggregateArgument extends BaseModel.LightBaseRegularElement implements RsAggregateArgument {
            private int myHashCode;

            LightAggregateArgument(@NotNull BasicMetaObject<RsAggregateArgument> meta) {
              //noinspection ConstantConditions
              if (meta == null) {
                $$$reportNull$$$0(0);
              }
              super();
              // Only the class's own meta object is accepted. This check runs only when assertions
              // are enabled.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * Always null here, so callers must handle an argument with no parent and no parent
             * family.
             */
            @Override
            @Nullable
            public Aggregate getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<RsAggregateArgument> getParentFamily() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

            /**
             * Caches a hash code that is computed elsewhere. 0 is the initial value.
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
              JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
              //noinspection ConstantConditions
              if (predecessors == null) {
                $$$reportNull$$$0(1);
              }
              return predecessors;
            }

            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              //noinspection ConstantConditions
              if (other == null) {
                $$$reportNull$$$0(2);
              }
              // Elements of any other kind compare as 0, meaning no order relative to this
              // argument. Only two aggregate arguments are actually ordered.
              if (!(other instanceof RsAggregateArgument)) {
                return 0;
              }
              return RsGeneratedModelUtil.getDisplayOrder(this, ((RsAggregateArgument) other));
            }

            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              String s = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
              //noinspection ConstantConditions
              if (s == null) {
                $$$reportNull$$$0(3);
              }
              return s;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = RsGeneratedModelUtil.getDisplayName(this);
              //noinspection ConstantConditions
              if (displayName == null) {
                $$$reportNull$$$0(4);
              }
              return displayName;
            }

            /**
             * The comment, default expression and not-null flag have no fields here. Reads and
             * writes of these properties are delegated to RsGeneratedModelUtil.
             */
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

            /**
             * Packs four flags and the argument direction into one byte. Bits 6, 5, 4 and 3 (masks
             * 64, 32, 16, 8) hold booleans, and bits 0-2 (mask 7) hold the direction, starting as
             * IN. Three bits leave room for up to 8 direction values, and bit 7 is unused. Each
             * mask must equal 1 or more bits shifted by its offset, and masks must not overlap, or
             * one setter will corrupt another property.
             */
            private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7)
            );

            @NotNull
            @Override
            public ArgumentDirection getArgumentDirection() {
              // Reads bits 0-2 and maps the code back through the ArgumentDirection table. A code
              // with no entry in that table gives null, which the @NotNull check below reports.
              ArgumentDirection direction = (ArgumentDirection)PropertyConverter.extractEnum(
                PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
              if (direction == null) {
                $$$reportNull$$$0(5);
              }
              return direction;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              if (argumentDirection == null) {
                $$$reportNull$$$0(6);
              }
              checkFrozen();
              // applyCompact rewrites only bits 0-2 and keeps the flags above them. For example,
              // with nameQuoted set the byte holds 16 plus IN's code, and after setting another
              // direction it still holds 16 plus the new code.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
            }
            @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              String myName = this.myName;
              if (myName == null) {
                $$$reportNull$$$0(7);
              }
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(8);
              }
              checkFrozen();
              // Every stored name, including the initial NO_NAME, passes through deduplicate.
              myName = RsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // nameQuoted is bit 4 (mask 16) of _compact0, and its setter uses the same shift and
              // mask.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              // nameScripted is bit 5 (mask 32). Its shift and mask must stay the same as the ones
              // its setter writes.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }
          }
        }
      }
    }
  }
}
