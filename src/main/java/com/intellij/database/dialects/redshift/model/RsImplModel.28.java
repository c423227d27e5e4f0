package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * In-memory Redshift model. The nested Light classes follow the object tree root, database,
 * schema, view, view column, and each one keeps its properties in its own fields.
 */
final class RsImplModel extends BaseModel implements RsModel {

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {

        /**
         * View element. Most boolean flags and the details level share one short, _compact0. The
         * other properties have their own fields, and each field's initial value is also that
         * property's default.
         */
        static final class LightView extends LightBaseRegularElement implements RsView {

          @Override
          public void setObfuscated(boolean obfuscated) {
            RsGeneratedModelUtil.setObfuscated(this, obfuscated);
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
          public boolean isTemporary() {
            return RsGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            RsGeneratedModelUtil.setTemporary(this, temporary);
          }

          @Override
          public boolean isWithDebugInfo() {
            return RsGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          /**
           * Boundless uses the single bit of mask 4, at shift 2.
           */
          @Override
          public boolean isBoundless() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setBoundless(boolean boundless) {
            // Every setter calls checkFrozen before it writes, so the element can only change
            // before it is frozen.
            checkFrozen();
            // applyCompact writes only the bits in the mask, so the other flags packed into
            // _compact0 stay as they were.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(boundless), 2, 4);
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Null is allowed here, which is why deduplicateNullable is used and not deduplicate.
            myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          public @Nullable Level getDetailsLevel() {
            // The details level gets two bits (mask 3, shift 0), so its compact form, null
            // included, must fit in the values 0 to 3.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
          }

          /**
           * The default is an immutable empty list. Export skips an empty list, and import falls
           * back to an empty list.
           */
          @NotNull
          private List<SourceError> myErrors = RsGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<SourceError> getErrors() {
            // The field is read once, so the null check and the return see the same value.
            @NotNull List<SourceError> myErrors = this.myErrors;
            if (myErrors == null) {
              $$$reportNull$$$0(10);
            }
            return myErrors;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> errors) {
            checkFrozen();
            // The stored list goes through immutable(), so callers cannot change it after setting
            // it.
            myErrors = RsGeneratedModelUtil.immutable(errors);
          }

          /**
           * The varargs overload wraps the array with Arrays.asList and passes it through the list
           * setter, so the same immutable() step applies.
           */
          public void setErrors(SourceError ... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setInvalid(boolean invalid) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 4, 16);
          }

          /**
           * NO_NAME marks an unnamed view. Export leaves the name out while it equals NO_NAME.
           */
          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            @NotNull String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(11);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(12);
            }
            checkFrozen();
            myName = RsGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Mask 64 at shift 6 is bit 6. The name flags use bits 6, 7 and 8.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 8 (mask 256) is why _compact0 is a short and not a byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
          }

          /**
           * Long.MIN_VALUE means no object id. Export skips it, and import restores it when the
           * key is absent.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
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

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }

          @Override
          public boolean isSystem() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setSystem(boolean system) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 3, 8);
          }

          /**
           * This always returns false, even though META lists LightViewColumn as a child kind.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only the values that differ from their defaults. Each skip condition must match
           * the fallback used in importProperties and the default in _PROPERTIES, or a value would
           * change after an export and import round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }
            boolean boundless = isBoundless();
            // A boolean is written only when true, because false is its default.
            if (boundless) {
              consumer.accept("Boundless", PropertyConverter.export(boundless));
            }

            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }

            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) {
              consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
            }

            boolean invalid = isInvalid();
            if (invalid) {
              consumer.accept("Invalid", PropertyConverter.export(invalid));
            }

            String name = getName();
            // A name equal to NO_NAME is treated as absent, matching the fallback on import.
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
            // The Long.MIN_VALUE sentinel is not written.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }

            long stateNumber = getStateNumber();
            if (stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            boolean system = isSystem();
            if (system) {
              consumer.accept("System", PropertyConverter.export(system));
            }

            // The owner goes out as a reference under OWNER_REF, not as a plain property.
            BasicReference owner = getOwnerRef();
            RsGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
          }

          /**
           * This instance form forwards to the static form, which META uses as its importer.
           */
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }
            importProperties(this, _properties);
          }

          /**
           * All keys are read first and then every setter is called. A key that is missing resets
           * its property to the default, so importing onto a used object replaces its state and
           * does not merge into it. Because each setter runs checkFrozen, the target must not be
           * frozen yet.
           */
          static void importProperties(@NotNull RsView _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(15);
            }
            if (_properties == null) {
              $$$reportNull$$$0(16);
            }
            String boundless = _properties.get("Boundless");
            String comment = _properties.get("Comment");
            String detailsLevel = _properties.get("DetailsLevel");
            String errors = _properties.get("Errors");
            String invalid = _properties.get("Invalid");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String stateNumber = _properties.get("StateNumber");
            String system = _properties.get("System");
            _obj.setBoundless(boundless != null ? PropertyConverter.importBoolean(boundless) : false);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // An absent ObjectId restores Long.MIN_VALUE, the "no id" value, and not zero.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            // The owner reference is read through the same OWNER_REF key that exportProperties
            // wrote it under.
            _obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }

          /**
           * The metadata for every view property: its key, its default, its getter and its setter.
           * These defaults must equal the initial field values and the import fallbacks.
           */
          static final BasicMetaProperty<RsView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(BOUNDLESS, false, RsView::isBoundless, RsView::setBoundless, 1, null),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
            new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, BasicModSourceAware::setErrors, 1, null),
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1, null),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3, null),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2, Level.L3),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1, Level.L3),
            new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty<>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1, null),
            new BasicMetaProperty<>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2, Level.L2),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3, null)
          };

          /**
           * Owner is the only reference a view has.
           */
          static final BasicMetaProperty<RsView, ?>[] _REFERENCES = new BasicMetaProperty[] {
            new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
          };

          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Initial value of _compact0: every flag false and the details level null. Bit layout:
           * bits 0 to 1 hold the details level, bit 2 boundless, bit 3 system, bit 4 invalid, bit
           * 5 outdated, bit 6 name quoted, bit 7 name scripted, bit 8 name surrogate. A new flag
           * needs a free bit and a mask that overlaps none of these.
           */
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

          /**
           * This never resolves the owner and always returns null. The owner exists only as the
           * reference held in myOwner, which getOwnerRef and getOwnerRefInfo expose.
           */
          public @Nullable PgBaseRole getOwner() {
            return null;
          }

          public @Nullable BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          public @Nullable BasicReference getOwnerRef() {
            return myOwner;
          }

          /**
           * Unlike the other setters, this one does not call checkFrozen.
           */
          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {
            myOwner = ref;
          }

          /**
           * Describes views: object kind VIEW, the factory, the static importer, the property and
           * reference tables, and view columns as the only child kind.
           */
          static BasicMetaObject<RsView> META = new BasicMetaObject<>(ObjectKind.VIEW, RsView.class,
                                                                      LightView::new, LightView::importProperties,
                                                                      _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightViewColumn.META},
                                                                      Level.L1);


          /**
           * View column element. It never reports a parent, major object, family or schema.
           */
          static final class LightViewColumn extends LightBaseRegularElement implements RsViewColumn {

            private int myHashCode;

            LightViewColumn(@NotNull BasicMetaObject<RsViewColumn> meta) {
              // Only the column's own META may construct it. The check runs only when assertions
              // are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable View getParent() {
              return null;
            }

            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

          }


        }

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Long.MIN_VALUE means no object id, as it does for views.
         */
        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        /**
         * Schemas, like views and databases, have a single owner reference.
         */
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[] {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };

      }

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means no object id, as it does for views and schemas.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[] {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

    }

    /**
     * The root packs its flags into a byte: bits 0 to 1 and bits 2 to 3 each hold a nullable enum
     * (masks 3 and 12), and bit 4 holds a boolean (mask 16). The highest bit used is 4, so a byte
     * is enough.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                  PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                  PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root has no references. This field is null rather than an empty array, so readers must
     * handle null.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

  }

  /**
   * Model metadata for Dbms.REDSHIFT, with LightRoot.META as the root kind and RsImplModel::new as
   * the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

}
