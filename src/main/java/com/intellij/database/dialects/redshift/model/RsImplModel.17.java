package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseDefType;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.redshift.model.RsGeneratedModelUtil.deduplicate;
import static com.intellij.database.model.ModelConsts.NO_DAS_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.Level.L2;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactNullableEnum;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);


  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * Masks 3 and 12 give the two nullable enums two bits each (bits 0-1 and 2-3), and mask 16
     * holds the boolean in bit 4. A new field must start at bit 5 or it overlaps these.
     */
    private byte _compact0 = (byte)(0
                             | prepareCompact(compactBoolean(false), 4, 16)
                             | prepareCompact(compactNullableEnum(null), 2, 12)
                             | prepareCompact(compactNullableEnum(null), 0, 3));
    /**
     * The root declares no reference properties, so this stays null rather than an empty array.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;
      private @NotNull String myName = deduplicate(NO_NAME);
      /**
       * The owner is held as a reference, not as a plain property, so it is listed here and not
       * among ordinary properties.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                 PgBaseObjectWithOwner::setOwnerRef, 0, L2)
      };

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        private @Nullable String myComment = null;
        private @NotNull String myName = deduplicate(NO_NAME);
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                   PgBaseObjectWithOwner::setOwnerRef, 0, L2),
        };

        static final class LightDefType extends LightBaseRegularElement implements RsDefType {
          private int myHashCode;

          private @Nullable String myComment = null;
          private @NotNull String myName = deduplicate(NO_NAME);
          /**
           * Entries are in alphabetical order of property key, as in the attribute table below.
           * Keep that order when adding one. OBJECT_ID defaults to Long.MIN_VALUE, so an id of 0
           * counts as a set value.
           */
          static final BasicMetaProperty<RsDefType, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 0, L2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, PgBaseDefType::getDefaultExpression,
                                    PgBaseDefType::setDefaultExpression, 0, L2),
            new BasicMetaProperty<>(DEFINITION, null, PgBaseDefType::getDefinition,
                                    PgBaseDefType::setDefinition, 0, L2),
            new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                    BasicModMultiLevelObject::setDetailsLevel, 1, null),
            new BasicMetaProperty<>(NAME, NO_NAME, BasicNamedElement::getName,
                                    BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty<>(NOT_NULL, false, PgBaseDefType::isNotNull,
                                    PgBaseDefType::setNotNull, 0, L2),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                                    BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber,
                                    PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty<>(SUB_KIND, PgDataTypeSubKind.NONE, PgBaseDefType::getSubKind,
                                    PgBaseDefType::setSubKind, 0, L2),
          };
          static final BasicMetaProperty<RsDefType, ?>[] _REFERENCES = null;

          /**
           * Leaf element of a defined type. Parent, schema and major object all return null here,
           * and it reports no children.
           */
          static final class LightDefTypeAttribute extends LightBaseRegularElement implements RsDefTypeAttribute {

            /**
             * Only the META object declared below may create instances. The assert enforces this
             * only when assertions are enabled.
             */
            LightDefTypeAttribute(@NotNull BasicMetaObject<RsDefTypeAttribute> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsDefTypeAttribute> getParentFamily() {
              // Always null, so callers that walk families must handle an attribute that has none.
              return null;
            }

            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
            }

            public boolean hasChildren() {
              return false;
            }

            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            public @Nullable String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            public @NotNull boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Any element that is not an RsDefTypeAttribute compares as 0, meaning equal, so
             * ordering is only meaningful among attributes.
             */
            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
              if (!(other instanceof RsDefTypeAttribute)) {
                return 0;
              }
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsDefTypeAttribute)other);
            }

            private int myHashCode;

            @Override
            public @Nullable DefType getParent() {
              // Always null here, like getSchema and getMajorObject, so code that climbs parents
              // stops at this element.
              return null;
            }

            // Bits: 0 - outdated, 1 - name quoted, 2 - name scripted, 3 - name surrogate
            private byte _compact0 = (byte)(0
                                     | prepareCompact(compactBoolean(false), 3, 8)
                                     | prepareCompact(compactBoolean(false), 2, 4)
                                     | prepareCompact(compactBoolean(false), 1, 2)
                                     | prepareCompact(compactBoolean(false), 0, 1));
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // The frozen check runs before the field is written, so a rejected change leaves the
              // old value in place.
              checkFrozen();
              myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
            }

            private @NotNull String myName = deduplicate(NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Only the value returned by deduplicate is kept, never the argument itself.
              myName = deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Shift 1 with mask 2 reads bit 1 alone. With quoted and surrogate both set the byte
              // is 2 | 8 = 10, and this returns true. The getter, the setter and the initializer
              // must use the same shift and mask pair.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The rewrite touches only the masked bit, so the other three flags keep their
              // values. Using a mask that does not match the shift would change a neighbouring
              // flag.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, compactBoolean(nameQuoted), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, compactBoolean(nameScripted), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, compactBoolean(nameSurrogate), 3, 8);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, compactBoolean(outdated), 0, 1);
            }

            /**
             * This value and not-null have no field in this class. Both are read and written
             * through RsGeneratedModelUtil, and in the property table below they carry 2 where
             * stored fields carry 0 or 1.
             */
            @Override
            public @Nullable String getDefaultExpression() {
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

            /**
             * NO_DAS_TYPE marks an unset type. Export leaves it out, and import falls back to it.
             */
            private @NotNull DasType myStoredType = NO_DAS_TYPE;

            @Override
            public @NotNull DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * Each property is written only when it differs from its default. importProperties
             * must restore exactly those defaults for a missing key, or an export followed by an
             * import changes the element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              if (name != null && !RsGeneratedModelUtil.eq(name, NO_NAME)) {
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
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              short position = getPosition();
              // Position 0 is never written. An attribute at position 0 and one with no position
              // stored read back the same.
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              DasType storedType = getStoredType();
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every property is set on each import, even when its key is absent, so values present
             * before the import are overwritten with defaults rather than kept.
             */
            static void importProperties(@NotNull RsDefTypeAttribute _obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // A missing Comment key sets null, which matches the null default in _PROPERTIES.
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // The fallback must match the (short)0 default in _PROPERTIES and the zero test in
              // exportProperties.
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The stored type is decoded with the target element passed in, so _obj is already
              // built when this runs.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : NO_DAS_TYPE);
            }

            /**
             * Defaults here must agree with the field initializers, the skips in exportProperties
             * and the fallbacks in importProperties. A change to one default needs all four
             * changed.
             */
            static final BasicMetaProperty<RsDefTypeAttribute, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment,
                                      BasicModNamedElement::setComment, 0, L2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null,
                                      BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2, L2),
              new BasicMetaProperty<>(NAME, NO_NAME, BasicNamedElement::getName,
                                      BasicModNamedElement::setName, 0, null),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                      BasicModNamedElement::setNameQuoted, 0, null),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                      BasicModNamedElement::setNameScripted, 0, null),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                      BasicModNamedElement::setNameSurrogate, 0, null),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull,
                                      BasicModTypedElement::setNotNull, 2, L2),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                                      BasicModElement::setOutdated, 1, null),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition,
                                      BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty<>(STORED_TYPE, NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                      BasicModTypedElement::setStoredType, 0, L2),
            };
            static final BasicMetaProperty<RsDefTypeAttribute, ?>[] _REFERENCES = null;
            /**
             * Declared after _PROPERTIES and _REFERENCES because static fields initialize in
             * textual order. Moving it above them would hand null arrays to the meta object.
             */
            static BasicMetaObject<RsDefTypeAttribute> META = new BasicMetaObject<>(
              ObjectKind.OBJECT_ATTRIBUTE, RsDefTypeAttribute.class, LightDefTypeAttribute::new,
              LightDefTypeAttribute::importProperties, _PROPERTIES, _REFERENCES, (BasicMetaObject[])null, L2);

            public @NotNull BasicMetaObject<RsDefTypeAttribute> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
