package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Redshift model implementation: nested light element classes (root, database, schema, view,
// view column) that keep their boolean properties packed into compact bit fields.
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Registers this model for Dbms.REDSHIFT, with LightRoot.META as the root of the metadata tree
   * and RsImplModel::new as the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<RsModel>(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class,
    RsImplModel::new
  );

  /**
   * The root keeps one boolean and two nullable enums packed in _compact0. It has no owner
   * reference, so _REFERENCES is null.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * Bit layout: the boolean uses bit 4 (mask 16), the first enum uses bits 2-3 (mask 12) and the
     * second enum uses bits 0-1 (mask 3). Each slot's mask must equal its width shifted left by
     * its shift, and no two masks may overlap. A new slot must fit in bits 5-7 or the byte cast
     * will drop it.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Databases, schemas and views each carry one owner reference, read and written through the
       * PgBaseObjectWithOwner accessors.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {(BasicMetaProperty) new BasicMetaReference(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myStateNumber = 0L;
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {(BasicMetaProperty) new BasicMetaReference(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightView extends BaseModel.LightBaseRegularElement implements RsView {
          private int myHashCode;

          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0L;
          static final BasicMetaProperty<RsView, ?>[] _REFERENCES = {(BasicMetaProperty) new BasicMetaReference(LightView.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

          /**
           * A view column is a leaf. Its five booleans sit in one byte, and its other stored
           * properties (comment, name, position, state number, stored type) are plain fields.
           * Computed, default expression and auto-created status are not stored here; they are
           * delegated to RsGeneratedModelUtil.
           */
          static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements RsViewColumn {
            private int myHashCode;

            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
            }

            @Nullable
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              @NotNull Iterable<? extends BasicElement> _result_ = RsGeneratedModelUtil.getPredecessors(this);
              if (_result_ == null) {
                $$$reportNull$$$0(1);
              }
              return _result_;
            }

            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              @NotNull BasicElement _other = other;
              if (_other == null) {
                $$$reportNull$$$0(2);
              }
              // Only another view column can be ordered against this one. Any other kind compares
              // as 0, meaning no preference.
              if (!(_other instanceof RsViewColumn)) return 0;
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsViewColumn)_other);
            }

            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              @NotNull String _result_ = RsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
              if (_result_ == null) {
                $$$reportNull$$$0(3);
              }
              return _result_;
            }

            @NotNull
            public String getDisplayName() {
              @NotNull String _result_ = RsGeneratedModelUtil.getDisplayName(this);
              if (_result_ == null) {
                $$$reportNull$$$0(4);
              }
              return _result_;
            }

            /**
             * Computed has no field in this class, so exportProperties and importProperties below
             * never carry it.
             */
            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean value) {
              RsGeneratedModelUtil.setComputed(this, value);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String value) {
              RsGeneratedModelUtil.setDefaultExpression(this, value);
            }

            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Bit layout, one bit each: NotNull bit 0 (1), Outdated bit 1 (2), NameQuoted bit 2
             * (4), NameScripted bit 3 (8), NameSurrogate bit 4 (16). All flags start false, so the
             * byte starts at 0. With NotNull and NameQuoted set it is 1|4 = 5, and setting
             * NameSurrogate as well gives 21. The getters and setters below must use the same
             * shift and mask pairs.
             */
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String value) {
              checkFrozen();
              // Every setter calls checkFrozen before it writes, so importProperties passes
              // through the same guard.
              myComment = RsGeneratedModelUtil.deduplicateNullable(value);
            }

            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              @NotNull String _result_ = myName;
              if (_result_ == null) {
                $$$reportNull$$$0(5);
              }
              return _result_;
            }

            @Override
            public void setName(@NotNull String value) {
              @NotNull String _value = value;
              if (_value == null) {
                $$$reportNull$$$0(6);
              }
              checkFrozen();
              // The argument is checked for null before checkFrozen runs, so a null name is
              // reported as a bad argument whatever the frozen state.
              myName = RsGeneratedModelUtil.deduplicate(_value);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameQuoted(boolean value) {
              checkFrozen();
              // applyCompact replaces only the bits under mask 4 and leaves the other four flags
              // as they were.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameScripted(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameSurrogate(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
            }

            @Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setNotNull(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 0, 1);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setOutdated(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 2);
            }

            /**
             * Position is a short, so it ranges from -32768 to 32767. A value of 0 counts as the
             * default and is not exported.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short value) {
              checkFrozen();
              myPosition = value;
            }

            private long myStateNumber = 0L;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long value) {
              checkFrozen();
              myStateNumber = value;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              @NotNull DasType _result_ = myStoredType;
              if (_result_ == null) {
                $$$reportNull$$$0(7);
              }
              return _result_;
            }

            @Override
            public void setStoredType(@NotNull DasType value) {
              @NotNull DasType _value = value;
              if (_value == null) {
                $$$reportNull$$$0(8);
              }
              checkFrozen();
              myStoredType = _value;
            }

            /**
             * Always false: the metadata object below registers no child kinds for columns.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Export writes only values that differ from their defaults: null comment, NO_NAME,
             * false flags, position 0, state number 0 and NO_DAS_TYPE. An element with all
             * defaults exports nothing. These defaults must match the field initialisers, the
             * fallbacks in importProperties and the default column of _PROPERTIES.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              @NotNull NameValueConsumer<String> _consumer = consumer;
              if (_consumer == null) {
                $$$reportNull$$$0(9);
              }
              String comment = getComment();
              if (comment != null) _consumer.accept("Comment", PropertyConverter.export(comment));
              String name = getName();
              // Names are compared through RsGeneratedModelUtil.eq rather than ==, so a name equal
              // to NO_NAME is skipped even if it is a different instance.
              if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(name));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean nameScripted = isNameScripted();
              if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean notNull = isNotNull();
              if (notNull) _consumer.accept("NotNull", PropertyConverter.export(notNull));
              boolean outdated = isOutdated();
              if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));
              short position = getPosition();
              if (position != 0) _consumer.accept("Position", PropertyConverter.export(position));
              long stateNumber = getStateNumber();
              if (stateNumber != 0L) _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              DasType storedType = getStoredType();
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) _consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            /**
             * The instance method delegates to the static form, which the metadata object uses as
             * the import function for this kind.
             */
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              @NotNull NameValueGetter<String> __properties = _properties;
              if (__properties == null) {
                $$$reportNull$$$0(10);
              }
              importProperties(this, __properties);
            }

            /**
             * Import does not merge. Every property is set, and any key missing from the getter
             * resets its property to the default that export omits. Exporting and then importing
             * therefore gives back the same values for these ten properties.
             */
            static void importProperties(@NotNull RsViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
              @NotNull RsViewColumn _target = _obj;
              if (_target == null) {
                $$$reportNull$$$0(11);
              }
              @NotNull NameValueGetter<String> _properties1 = _properties;
              if (_properties1 == null) {
                $$$reportNull$$$0(12);
              }
              // All keys are read before any setter runs, so a failing setter leaves the earlier
              // properties already applied but never half-reads the input.
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String stateNumber = _properties.get("StateNumber");
              String storedType = _properties.get("StoredType");

              _target.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _target.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _target.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _target.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _target.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _target.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _target.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _target.setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              _target.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // The stored type is parsed with _target as context, so parsing is tied to the
              // element being filled.
              _target.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _target) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Each entry lists the property, its default, its getter, its setter, an integer group
             * and a Level. Defaults must match what exportProperties skips. Unlike
             * exportProperties, this list does include Computed and DefaultExpression.
             */
            static final BasicMetaProperty<RsViewColumn, ?>[] _PROPERTIES = {new BasicMetaProperty(LightViewColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
              new BasicMetaProperty(LightViewColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2, Level.L2),
              new BasicMetaProperty(LightViewColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2, Level.L2),
              new BasicMetaProperty(LightViewColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
              new BasicMetaProperty(LightViewColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
              new BasicMetaProperty(LightViewColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
              new BasicMetaProperty(LightViewColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
              new BasicMetaProperty(LightViewColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0, Level.L2),
              new BasicMetaProperty(LightViewColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
              new BasicMetaProperty(LightViewColumn.POSITION, (short) 0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty(LightViewColumn.STATE_NUMBER, 0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1, null),
              new BasicMetaProperty(LightViewColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0, Level.L2)};

            /**
             * View columns have no references, unlike databases, schemas and views, which each
             * have an owner.
             */
            static final BasicMetaProperty<RsViewColumn, ?>[] _REFERENCES = null;

            /**
             * The null child array makes this the leaf of the Root→Database→Schema→View→Column
             * chain. The kind is reported as COLUMN.
             */
            static BasicMetaObject<RsViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, RsViewColumn.class, LightViewColumn::new, LightViewColumn::importProperties, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaProperty[]) _REFERENCES, (BasicMetaObject[]) null, Level.L1);

            @NotNull
            public BasicMetaObject<RsViewColumn> getMetaObject() {
              BasicMetaObject<RsViewColumn> _result_ = META;
              if (_result_ == null) {
                $$$reportNull$$$0(13);
              }
              return _result_;
            }

            private static void $$$reportNull$$$0(int index) {
              String str;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  str = "@NotNull method %s.%s must not return null";
                  break;
                default:
                  str = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
              }
              int size;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  size = 2;
                  break;
                default:
                  size = 3;
                  break;
              }
              Object[] os = new Object[size];
              // For parameter indices, os[0] holds the parameter name and os[1] the class. For
              // return indices, os[0] holds the class and os[1] the method.
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  os[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView$LightViewColumn";
                  break;
                case 2:
                  os[0] = "other";
                  break;
                case 6:
                  os[0] = "name";
                  break;
                case 8:
                  os[0] = "storedType";
                  break;
                case 9:
                  os[0] = "consumer";
                  break;
                case 10:
                case 12:
                  os[0] = "_properties";
                  break;
                case 11:
                  os[0] = "_obj";
                  break;
                default:
                  os[0] = "meta";
                  break;
              }
              switch (index) {
                case 1:
                  os[1] = "getPredecessors";
                  break;
                case 3:
                  os[1] = "identity";
                  break;
                case 4:
                  os[1] = "getDisplayName";
                  break;
                case 5:
                  os[1] = "getName";
                  break;
                case 7:
                  os[1] = "getStoredType";
                  break;
                case 13:
                  os[1] = "getMetaObject";
                  break;
                default:
                  os[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView$LightViewColumn";
                  break;
              }
              // Return-value indices leave os[2] unset because their message has only two
              // placeholders.
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  break;
                case 2:
                  os[2] = "getDisplayOrder";
                  break;
                case 6:
                  os[2] = "setName";
                  break;
                case 8:
                  os[2] = "setStoredType";
                  break;
                case 9:
                  os[2] = "exportProperties";
                  break;
                case 10:
                case 11:
                case 12:
                  os[2] = "importProperties";
                  break;
                default:
                  os[2] = "<init>";
                  break;
              }
              String message = String.format(str, os);
              RuntimeException exception;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  exception = new IllegalStateException(message);
                  break;
                default:
                  exception = new IllegalArgumentException(message);
                  break;
              }
              throw exception;
            }
          }

          /**
           * Views list LightViewColumn.META as their only child kind, which is how columns attach
           * under a view in the model tree.
           */
          static BasicMetaObject<RsView> META = new BasicMetaObject(ObjectKind.VIEW, RsView.class, LightView::new, LightView::importProperties, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaProperty[]) _REFERENCES, new BasicMetaObject[]{LightViewColumn.META}, Level.L1);

          @Override
          @NotNull
          public BasicMetaObject<RsView> getMetaObject() {
            BasicMetaObject<RsView> _result_ = META;
            if (_result_ == null) {
              $$$reportNull$$$0(17);
            }
            return _result_;
          }
        }
      }
    }
  }
}
