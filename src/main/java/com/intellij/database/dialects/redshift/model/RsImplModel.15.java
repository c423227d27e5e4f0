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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model implementation. Its elements nest as root, database, schema, materialized view
 * and view column, and each level keeps its stored properties as fields.
 */
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds this model class to Dbms.REDSHIFT, names LightRoot.META as the root kind, and uses
   * RsImplModel::new as the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * Packs root flags into one byte. The boolean uses bit 4 (mask 16), one nullable enum uses
     * bits 2–3 (mask 12), and the other uses bits 0–1 (mask 3). Each enum therefore has only four
     * two-bit encodings, null included. New flags must use the free bits 5–7, or the cast to byte
     * will drop them.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The owner is the only reference kept on a database. It is stored at Level.L2.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {(BasicMetaProperty)new BasicMetaReference(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myStateNumber = 0L;
        /**
         * A schema, like a database, references only its owner, at Level.L2.
         */
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {(BasicMetaProperty)new BasicMetaReference(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightMatView extends BaseModel.LightBaseRegularElement implements RsMatView {
          private int myHashCode;
          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0L;
          /**
           * A materialized view references only its owner, at Level.L2.
           */
          static final BasicMetaProperty<RsMatView, ?>[] _REFERENCES = {(BasicMetaProperty)new BasicMetaReference(LightMatView.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

          /**
           * A column of a materialized view. Name, comment, flags, position, state number and
           * stored type are kept in fields. Computed, default expression and auto-created are
           * delegated to RsGeneratedModelUtil.
           */
          static final class LightMatViewColumn extends BaseModel.LightBaseRegularElement implements RsMatViewColumn {
            private int myHashCode;
            @Override
            @Nullable
            public ModPositioningNamingFamily<RsMatViewColumn> getParentFamily() {
              return null;
            }
            @Override
            public RsSchema getSchema() {
              return null;
            }
            protected void setStoredHashCode(int value) {
              myHashCode = value;
            }
            public int getStoredHashCode() {
              return myHashCode;
            }
            @Nullable
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }
            @Nullable
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
              if (predecessors == null) {
                $$$reportNull$$$0(1);
              }

              return predecessors;
            }
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            /**
             * Columns only compare against other RsMatViewColumn elements. Any other kind gets 0,
             * which leaves the relative order unchanged.
             */
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (other == null) {
                $$$reportNull$$$0(2);
              }

              // A null other has already thrown above, so instanceof here only filters out other
              // element kinds.
              if (!(other instanceof RsMatViewColumn)) return 0;
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsMatViewColumn)other);
            }
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              String identity = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
              if (identity == null) {
                $$$reportNull$$$0(3);
              }

              return identity;
            }
            @NotNull
            public String getDisplayName() {
              String displayName = RsGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) {
                $$$reportNull$$$0(4);
              }

              return displayName;
            }
            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }
            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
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
             * Five boolean flags share one byte, and each flag uses the bit given by its shift and
             * mask. NotNull is bit 0 (1), Outdated bit 1 (2), NameQuoted bit 2 (4), NameScripted
             * bit 3 (8), NameSurrogate bit 4 (16). For example, a quoted, not-null column stores 4
             * | 1 = 5. The shift and mask in each accessor must match this table, or flags will
             * overwrite each other.
             */
            private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @Nullable
            private String myComment = null;
            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable final String value) {
              checkFrozen();
              // Null is allowed and means "no comment". Export then omits the key.
              myComment = RsGeneratedModelUtil.deduplicateNullable(value);
            }
            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            @NotNull
            @Override
            public String getName() {
              // Reads the field into a local once, so the null check and the return see the same
              // value.
              String myName = this.myName;
              if (myName == null) {
                $$$reportNull$$$0(5);
              }

              return myName;
            }
            @Override
            public void setName(@NotNull final String value) {
              if (value == null) {
                $$$reportNull$$$0(6);
              }

              // The check runs after the argument is validated and before the field changes, so a
              // frozen element is never partly updated.
              checkFrozen();
              myName = RsGeneratedModelUtil.deduplicate(value);
            }
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }
            @Override
            public void setNameQuoted(final boolean value) {
              checkFrozen();
              // applyCompact rewrites only the bits under mask 4. The other four flags in
              // _compact0 stay as they were.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
            }
            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }
            @Override
            public void setNameScripted(final boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
            }
            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }
            @Override
            public void setNameSurrogate(final boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
            }
            @Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }
            @Override
            public void setNotNull(final boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 0, 1);
            }
            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }
            @Override
            public void setOutdated(final boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 2);
            }
            /**
             * Position is a short, and 0 counts as "unset": export skips it and import falls back
             * to it.
             */
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }
            @Override
            public void setPosition(final short value) {
              checkFrozen();
              myPosition = value;
            }
            /**
             * A state number of 0 is the default. It is neither exported nor kept on import when
             * the key is absent.
             */
            private long myStateNumber = 0L;
            @Override
            public long getStateNumber() {
              return myStateNumber;
            }
            @Override
            public void setStateNumber(final long value) {
              checkFrozen();
              myStateNumber = value;
            }
            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
            @NotNull
            @Override
            public DasType getStoredType() {
              DasType myStoredType = this.myStoredType;
              if (myStoredType == null) {
                $$$reportNull$$$0(7);
              }

              return myStoredType;
            }
            @Override
            public void setStoredType(@NotNull final DasType value) {
              if (value == null) {
                $$$reportNull$$$0(8);
              }

              checkFrozen();
              myStoredType = value;
            }

            /**
             * Columns are leaves. This agrees with META, which lists no child kinds.
             */
            public boolean hasChildren() {
              return false;
            }
            /**
             * Writes only values that differ from their defaults: null comment, NO_NAME, false
             * flags, position 0, state number 0, NO_DAS_TYPE. These defaults must stay equal to
             * the fallbacks in importProperties and the defaults in _PROPERTIES, or a round trip
             * will change values.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
              if (consumer == null) {
                $$$reportNull$$$0(9);
              }

              final String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              final String name = getName();
              // The null check on name is kept even though getName throws on null. Only a name
              // other than NO_NAME is written.
              if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              final boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              final boolean notNull = isNotNull();
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              final boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              final short position = getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              final long stateNumber = getStateNumber();
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              final DasType storedType = getStoredType();
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }
            /**
             * Instance entry point. It delegates to the static form so that META can use
             * LightMatViewColumn::importProperties as the import function.
             */
            public void importProperties(@NotNull final NameValueGetter<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(10);
              }

              importProperties(this, _properties);
            }

            /**
             * Sets every stored property. A key missing from _properties resets that property to
             * its default instead of keeping the current value, so one import replaces the whole
             * state. Each setter calls checkFrozen, so importing into a frozen column fails at the
             * first setter.
             */
            static void importProperties(@NotNull final RsMatViewColumn _obj, @NotNull final NameValueGetter<String> _properties) {
              if (_obj == null) {
                $$$reportNull$$$0(11);
              }

              if (_properties == null) {
                $$$reportNull$$$0(12);
              }

              // All values are read before any setter runs. A failed read therefore leaves _obj
              // unchanged.
              final String comment = _properties.get("Comment");
              final String name = _properties.get("Name");
              final String nameQuoted = _properties.get("NameQuoted");
              final String nameScripted = _properties.get("NameScripted");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String notNull = _properties.get("NotNull");
              final String outdated = _properties.get("Outdated");
              final String position = _properties.get("Position");
              final String stateNumber = _properties.get("StateNumber");
              final String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // The type is parsed with _obj as context, unlike the other values, which are
              // converted without it.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Describes each property by default value, getter, setter, a small int argument and a
             * level. COMPUTED and DEFAULT_EXPRESSION appear here although this class has no fields
             * for them, because they are handled through RsGeneratedModelUtil. The defaults must
             * match the export and import fallbacks.
             */
            static final BasicMetaProperty<RsMatViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[] {new BasicMetaProperty(LightMatViewColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2), new BasicMetaProperty(LightMatViewColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2, Level.L2), new BasicMetaProperty(LightMatViewColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2, Level.L2), new BasicMetaProperty(LightMatViewColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null), new BasicMetaProperty(LightMatViewColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null), new BasicMetaProperty(LightMatViewColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null), new BasicMetaProperty(LightMatViewColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null), new BasicMetaProperty(LightMatViewColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0, Level.L2), new BasicMetaProperty(LightMatViewColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null), new BasicMetaProperty(LightMatViewColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null), new BasicMetaProperty(LightMatViewColumn.STATE_NUMBER, 0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1, null), new BasicMetaProperty(LightMatViewColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0, Level.L2)};

            static final BasicMetaProperty<RsMatViewColumn, ?>[] _REFERENCES = null;

            /**
             * Column kind. It has no references and no child kinds (null), and it uses Level.L1.
             */
            static BasicMetaObject<RsMatViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, RsMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn::importProperties, (BasicMetaProperty[])LightMatViewColumn._PROPERTIES, (BasicMetaProperty[])LightMatViewColumn._REFERENCES, (BasicMetaObject[])null, Level.L1);

            @NotNull
            public BasicMetaObject<RsMatViewColumn> getMetaObject() {
              BasicMetaObject<RsMatViewColumn> meta = META;
              if (meta == null) {
                $$$reportNull$$$0(13);
              }

              return meta;
            }

            /**
             * Turns an index into a message and always throws. Indexes 1, 3, 4, 5, 7 and 13 are
             * null returns from getPredecessors, identity, getDisplayName, getName, getStoredType
             * and getMetaObject, and throw IllegalStateException with (class, method). All other
             * indexes are null arguments and throw IllegalArgumentException with (parameter,
             * class, method). Since it never returns, callers need no code after the check. A new
             * check needs an index that is added to every switch below.
             */
            private static void $$$reportNull$$$0(int i) {
              String format;
              int argCount;
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  format = "@NotNull method %s.%s must not return null";
                  break;
                default:
                  format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
              }

              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  argCount = 2;
                  break;
                default:
                  argCount = 3;
                  break;
              }

              Object[] objects = new Object[argCount];
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  objects[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightMatView$LightMatViewColumn";
                  break;
                case 2:
                  objects[0] = "other";
                  break;
                case 6:
                  objects[0] = "name";
                  break;
                case 8:
                  objects[0] = "storedType";
                  break;
                case 9:
                  objects[0] = "consumer";
                  break;
                case 10:
                case 12:
                  objects[0] = "_properties";
                  break;
                case 11:
                  objects[0] = "_obj";
                  break;
                // Any index not listed, for example one added without updating these switches, is
                // reported as parameter "meta" of "<init>".
                default:
                  objects[0] = "meta";
              }

              switch (i) {
                case 1:
                  objects[1] = "getPredecessors";
                  break;
                case 3:
                  objects[1] = "identity";
                  break;
                case 4:
                  objects[1] = "getDisplayName";
                  break;
                case 5:
                  objects[1] = "getName";
                  break;
                case 7:
                  objects[1] = "getStoredType";
                  break;
                case 13:
                  objects[1] = "getMetaObject";
                  break;
                default:
                  objects[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightMatView$LightMatViewColumn";
              }

              // Return cases leave objects[2] unset because their format string takes only two
              // arguments.
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  break;
                case 2:
                  objects[2] = "getDisplayOrder";
                  break;
                case 6:
                  objects[2] = "setName";
                  break;
                case 8:
                  objects[2] = "setStoredType";
                  break;
                case 9:
                  objects[2] = "exportProperties";
                  break;
                case 10:
                case 11:
                case 12:
                  objects[2] = "importProperties";
                  break;
                default:
                  objects[2] = "<init>";
              }

              String s = String.format(format, objects);
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  throw new IllegalStateException(s);
                default:
                  throw new IllegalArgumentException(s);
              }
            }
          }

          /**
           * The materialized view kind lists LightMatViewColumn.META as its only child kind. A
           * column kind not registered here cannot appear under a view.
           */
          static BasicMetaObject<RsMatView> META = new BasicMetaObject(ObjectKind.MAT_VIEW, RsMatView.class, LightMatView::new, LightMatView::importProperties, (BasicMetaProperty[])LightMatView._PROPERTIES, (BasicMetaProperty[])LightMatView._REFERENCES, new BasicMetaObject[] {LightMatViewColumn.META}, Level.L1);

          @NotNull
          @Override
          public BasicMetaObject<RsMatView> getMetaObject() {
            BasicMetaObject<RsMatView> meta = META;
            if (meta == null) {
              // Index 17 belongs to the LightMatView report method, not to the column's.
              $$$reportNull$$$0(17);
            }

            return meta;
          }
        }
      }
    }
  }
}
