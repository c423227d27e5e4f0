package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDistTableColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModDistTableColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSortTableColumn;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSortTableColumn;
import com.intellij.database.model.basic.BasicTableColumn;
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

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Registers the Redshift model: the dialect, the root meta object, and the factory that builds a
   * new model.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  /**
   * Root flags share one byte. The boolean uses bit 4 (mask 16). Each nullable enum gets two bits:
   * mask 12 covers bits 2 and 3, and mask 3 covers bits 0 and 1. A two-bit slot holds at most four
   * codes, and null must be one of them, so an enum that gains more values needs a wider mask that
   * does not overlap the other fields.
   */
  static final class LightRoot extends LightBaseRoot implements RsRoot {
    // packed boolean and enum flags
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                              | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                              | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root declares no references of its own.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The owner is stored as a reference, read and written through the PgBaseObjectWithOwner
       * accessors.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference(OWNER_REF,
                               PgBaseObjectWithOwner::getOwnerRef,
                               PgBaseObjectWithOwner::setOwnerRef,
                               0, Level.L2)
      };

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myStateNumber = 0L;

        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          new BasicMetaReference(OWNER_REF,
                                 PgBaseObjectWithOwner::getOwnerRef,
                                 PgBaseObjectWithOwner::setOwnerRef,
                                 0, Level.L2)
        };

        static final class LightTable extends LightBaseRegularElement implements RsTable {
          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0L;

          static final BasicMetaProperty<RsTable, ?>[] _REFERENCES = {
            new BasicMetaReference(OWNER_REF,
                                   PgBaseObjectWithOwner::getOwnerRef,
                                   PgBaseObjectWithOwner::setOwnerRef,
                                   0, Level.L2)
          };

          static final class LightTableColumn extends LightBaseRegularElement implements RsTableColumn {
            /**
             * Auto-increment, computed and sequence identity state is kept through
             * RsGeneratedModelUtil rather than in a field of this column.
             */
            @Override
            public void setAutoInc(boolean autoInc) {
              RsGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
            }

            @Nullable
            @Override
            public SequenceIdentity getSequenceIdentity() {
              return RsGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            /**
             * Derived through RsGeneratedModelUtil. No field and no meta property here back it.
             */
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            // packed boolean flags: not null, dist key, outdated, name quoted, name scripted, name surrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Every setter checks the frozen state before mutating, so a frozen model cannot be
              // changed through this object.
              checkFrozen();
              // Strings are routed through deduplicate before storing, and null stays allowed for
              // the comment.
              myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Nullable
            private String myDefaultExpression = null;

            @Nullable
            @Override
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              checkFrozen();
              myDefaultExpression = RsGeneratedModelUtil.deduplicateNullable(defaultExpression);
            }

            @Override
            public boolean isDistKey() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setDistKey(boolean distKey) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(distKey), 1, 2);
            }

            @Nullable
            private String myEncoding = null;

            @Nullable
            @Override
            public String getEncoding() {
              return myEncoding;
            }

            @Override
            public void setEncoding(@Nullable String encoding) {
              checkFrozen();
              myEncoding = RsGeneratedModelUtil.deduplicateNullable(encoding);
            }

            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              // The null check enforces the @NotNull contract at run time. The field starts as
              // NO_NAME, so a column that was never named reports that marker rather than null.
              String myName = this.myName;
              if (myName == null) $$$reportNull$$$0(5);
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              // A null name is reported before the frozen check and before anything is stored. An
              // unnamed column uses NO_NAME, not null.
              if (name == null) $$$reportNull$$$0(6);
              checkFrozen();
              myName = RsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

            @Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setNotNull(boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
            }

            /**
             * A short limits positions to -32768..32767. The export skips 0, which is the default.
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

            /**
             * 0 is the default and is not exported. Any nonzero value, including a negative one,
             * is written.
             */
            private int mySortKeyOrder = 0;

            @Override
            public int getSortKeyOrder() {
              return mySortKeyOrder;
            }

            @Override
            public void setSortKeyOrder(int sortKeyOrder) {
              checkFrozen();
              mySortKeyOrder = sortKeyOrder;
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

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @NotNull
            @Override
            public DasType getStoredType() {
              DasType myStoredType = this.myStoredType;
              if (myStoredType == null) $$$reportNull$$$0(7);
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              if (storedType == null) $$$reportNull$$$0(8);
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * A column is a leaf in the model tree.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * A value is written only when it differs from its default (false, null, 0, NO_NAME,
             * NO_DAS_TYPE). importProperties maps every absent key back to that same default, so a
             * default changed on one side only breaks the round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (consumer == null) $$$reportNull$$$0(9);
              String comment = getComment();
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              String defaultExpression = getDefaultExpression();
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              boolean distKey = isDistKey();
              if (distKey) consumer.accept("DistKey", PropertyConverter.export(distKey));
              String encoding = getEncoding();
              if (encoding != null) consumer.accept("Encoding", PropertyConverter.export(encoding));
              String name = getName();
              // NO_NAME marks an unnamed column and is left out of the export, so an import
              // restores it from the absent key.
              if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean notNull = isNotNull();
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              short position = getPosition();
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              int sortKeyOrder = getSortKeyOrder();
              if (sortKeyOrder != 0) consumer.accept("SortKeyOrder", PropertyConverter.export(sortKeyOrder));
              long stateNumber = getStateNumber();
              if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              DasType storedType = getStoredType();
              // NO_DAS_TYPE is the "no type" default and is omitted, just as NO_NAME is.
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            /**
             * The instance method forwards to the static overload so that META can import into any
             * RsTableColumn, not only this class.
             */
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              if (_properties == null) $$$reportNull$$$0(10);
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned, including those whose key is absent, which fall back to
             * their defaults. Importing into a populated column therefore resets whatever the
             * properties do not mention rather than merging. All keys are read first, then each
             * setter runs through checkFrozen.
             */
            static void importProperties(@NotNull RsTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
              if (_obj == null) $$$reportNull$$$0(11);
              if (_properties == null) $$$reportNull$$$0(12);
              String comment = _properties.get("Comment");
              String defaultExpression = _properties.get("DefaultExpression");
              String distKey = _properties.get("DistKey");
              String encoding = _properties.get("Encoding");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String sortKeyOrder = _properties.get("SortKeyOrder");
              String stateNumber = _properties.get("StateNumber");
              String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              _obj.setDistKey(distKey != null ? PropertyConverter.importBoolean(distKey) : false);
              _obj.setEncoding(encoding != null ? PropertyConverter.importString(encoding) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              _obj.setSortKeyOrder(sortKeyOrder != null ? PropertyConverter.importInt(sortKeyOrder) : 0);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // The column itself is passed to importDasType along with the text.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Every property the meta object knows, in alphabetical order of its key. The second
             * argument is the default and must equal the field initializer and the fallback in
             * importProperties. AUTO_INC, COMPUTED and SEQUENCE_IDENTITY have no field in this
             * class. They go through RsGeneratedModelUtil and do not appear in exportProperties or
             * importProperties.
             */
            static final BasicMetaProperty<RsTableColumn, ?>[] _PROPERTIES = {
              new BasicMetaProperty(AUTO_INC,
                                    false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2, Level.L2),
              new BasicMetaProperty(COMMENT,
                                    null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
              new BasicMetaProperty(COMPUTED,
                                    false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2, Level.L2),
              new BasicMetaProperty(DEFAULT_EXPRESSION,
                                    null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0, Level.L2),
              new BasicMetaProperty(DIST_KEY,
                                    false, BasicDistTableColumn::isDistKey, BasicModDistTableColumn::setDistKey, 1, null),
              new BasicMetaProperty(ENCODING,
                                    null, RsTableColumn::getEncoding, RsTableColumn::setEncoding, 0, Level.L2),
              new BasicMetaProperty(NAME,
                                    ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
              new BasicMetaProperty(NAME_QUOTED,
                                    false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
              new BasicMetaProperty(NAME_SCRIPTED,
                                    false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
              new BasicMetaProperty(NAME_SURROGATE,
                                    false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
              new BasicMetaProperty(NOT_NULL,
                                    false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0, Level.L2),
              new BasicMetaProperty(OUTDATED,
                                    false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
              new BasicMetaProperty(POSITION,
                                    (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty(SEQUENCE_IDENTITY,
                                    null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2, Level.L2),
              new BasicMetaProperty(SORT_KEY_ORDER,
                                    0, BasicSortTableColumn::getSortKeyOrder, BasicModSortTableColumn::setSortKeyOrder, 1, null),
              new BasicMetaProperty(STATE_NUMBER,
                                    0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1, null),
              new BasicMetaProperty(STORED_TYPE,
                                    ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0, Level.L2)
            };

            /**
             * Columns hold no references, unlike database, schema and table, which each carry an
             * owner reference.
             */
            static final BasicMetaProperty<RsTableColumn, ?>[] _REFERENCES = null;

            /**
             * The meta object ties the COLUMN kind to the constructor, the static importer and the
             * property table at Level.L1. The field is not final, which is why getMetaObject
             * checks it for null.
             */
            static BasicMetaObject<RsTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
                                                                             RsTableColumn.class,
                                                                             LightTableColumn::new,
                                                                             LightTableColumn::importProperties,
                                                                             _PROPERTIES, _REFERENCES, null, Level.L1);

            @NotNull
            public BasicMetaObject<RsTableColumn> getMetaObject() {
              BasicMetaObject object = META;
              if (object == null) $$$reportNull$$$0(13);
              return object;
            }
          }
        }
      }
    }
  }
}
