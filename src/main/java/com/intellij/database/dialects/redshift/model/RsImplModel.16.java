package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter.importPgDataTypeSubKind;
import static com.intellij.database.model.properties.PropertyConverter.*;

/**
 * Model class for the Redshift dialect; META ties Dbms.REDSHIFT to the RsModel interface and to
 * LightRoot.META as the root meta object.
 */
final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class,
    RsImplModel::new
  );

  /**
   * The root packs one boolean and two nullable enums into one byte: bit 4 for the flag, bits 2-3
   * and bits 0-1 for the enums.
   */
  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * Each enum has two bits, so its encoded value must fit in the range 0-3.
     */
    private byte _compact0 = (byte)(
            prepareCompact(compactBoolean(false), 4, 1 << 4) |
            prepareCompact(compactNullableEnum(null), 2, 3 << 2) |
            prepareCompact(compactNullableEnum(null), 0, 3 << 0));

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      @Nullable
      private String myComment = null;
      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that has not been set, as in the other element types
       * here.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        private long myStateNumber = 0L;

        /**
         * This light variant declares no members of its own and relies on what
         * LightBaseRegularElement provides.
         */
        static final class LightMatView extends LightBaseRegularElement implements RsMatView {
        }

        static final class LightDefType extends LightBaseRegularElement implements RsDefType {
          LightDefType(@NotNull BasicMetaObject<RsDefType> meta) {
            super();
            // Only the element's own meta object is accepted. The check runs only when assertions
            // are enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * A light data type is detached from the tree. It has no children, no parent, no parent
           * family and no schema, and callers get null for each.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<RsDefType> getParentFamily() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            return null;
          }

          private int myHashCode;

          /**
           * Stores a hash code that was computed elsewhere. Nothing in this class computes or
           * checks it.
           */
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return this.myHashCode;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsDefTypeAttribute> getAttributes() {
            // Attributes are never stored here. Every caller gets the shared NullFamily instance,
            // cast to the attribute family type.
            return (ModPositioningNamingFamily)NullFamily.INSTANCE;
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
           * Elements of any other type get 0, so they are not ordered against data types.
           */
          public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
            return !(other instanceof RsDefType) ? 0 : RsGeneratedModelUtil.getDisplayOrder(this, (RsDefType)other);
          }

          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          // packed flags and enums: bit offset and mask per property
          private short _compact0 = (short)(
                  prepareCompact(compactBoolean(false), 9, 1 << 9) |
                  prepareCompact(compactBoolean(false), 8, 1 << 8) |
                  prepareCompact(compactBoolean(false), 7, 1 << 7) |
                  prepareCompact(compactBoolean(false), 6, 1 << 6) |
                  prepareCompact(compactBoolean(false), 5, 1 << 5) |
                  prepareCompact(compactNullableEnum(null), 3, 3 << 3) |
                  prepareCompact(compactEnum(PgDataTypeSubKind.NONE), 0, 7 << 0) |
                  0);
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String value) {
            // Every setter checks for a frozen model before it changes anything, so a frozen
            // element keeps its state.
            checkFrozen();
            // Strings are passed through the util's deduplicate methods, so equal values can share
            // one instance. Null stays null.
            myComment = RsGeneratedModelUtil.deduplicateNullable(value);
          }
          @Nullable
          private String myDefaultExpression = null;
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String value) {
            checkFrozen();
            myDefaultExpression = RsGeneratedModelUtil.deduplicateNullable(value);
          }
          @Nullable
          private String myDefinition = null;
          @Override
          @Nullable
          public String getDefinition() {
            return myDefinition;
          }
          @Override
          public void setDefinition(@Nullable String value) {
            checkFrozen();
            myDefinition = RsGeneratedModelUtil.deduplicateNullable(value);
          }
          @Override
          @Nullable
          public Level getDetailsLevel() {
            // Details level sits in bits 3-4 (mask 3<<3 = 24). A stored code of 2, for example,
            // reads back from _compact0 as 16.
            return (Level)extractNullableEnum(extractCompact(_compact0, 3, 3 << 3), T_LEVEL);
          }
          @Override
          public void setDetailsLevel(@Nullable Level value) {
            checkFrozen();
            // Only bits 3-4 are rewritten. The boolean flags in bits 5-9 and the sub kind in bits
            // 0-2 are kept.
            _compact0 = (short)applyCompact(_compact0, compactNullableEnum(value), 3, 3 << 3);
          }
          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String value) {
            checkFrozen();
            // A name is never null. The NO_NAME default stands for "no name" and is left out of
            // the export.
            myName = RsGeneratedModelUtil.deduplicate(value);
          }
          @Override
          public boolean isNameQuoted() {
            return extractBoolean(extractCompact(_compact0, 7, 1 << 7));
          }
          @Override
          public void setNameQuoted(boolean value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactBoolean(value), 7, 1 << 7);
          }
          @Override
          public boolean isNameScripted() {
            return extractBoolean(extractCompact(_compact0, 8, 1 << 8));
          }
          @Override
          public void setNameScripted(boolean value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactBoolean(value), 8, 1 << 8);
          }
          @Override
          public boolean isNameSurrogate() {
            return extractBoolean(extractCompact(_compact0, 9, 1 << 9));
          }
          @Override
          public void setNameSurrogate(boolean value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactBoolean(value), 9, 1 << 9);
          }
          @Override
          public boolean isNotNull() {
            return extractBoolean(extractCompact(_compact0, 5, 1 << 5));
          }
          @Override
          public void setNotNull(boolean value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactBoolean(value), 5, 1 << 5);
          }
          /**
           * Long.MIN_VALUE means no object id. The export skips it, and the import restores it
           * when the key is missing.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long value) {
            checkFrozen();
            myObjectId = value;
          }
          @Override
          public boolean isOutdated() {
            return extractBoolean(extractCompact(_compact0, 6, 1 << 6));
          }
          @Override
          public void setOutdated(boolean value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactBoolean(value), 6, 1 << 6);
          }
          /**
           * Zero is the unset state number, and the export skips it.
           */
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
          @Override
          public @NotNull PgDataTypeSubKind getSubKind() {
            // The sub kind uses three bits (mask 7), so its encoded value must stay in the range
            // 0-7.
            return (PgDataTypeSubKind)extractEnum(extractCompact(_compact0, 0, 7 << 0), PgBasePropertyConverter.T_PG_DATA_TYPE_SUB_KIND);
          }
          @Override
          public void setSubKind(@NotNull PgDataTypeSubKind value) {
            checkFrozen();
            _compact0 = (short)applyCompact(_compact0, compactEnum(value), 0, 7 << 0);
          }

          /**
           * Only values that differ from the defaults are written: null strings and levels, false
           * flags, NO_NAME, a Long.MIN_VALUE id, a zero state number and the NONE sub kind are all
           * omitted. Keep these defaults in step with importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            String _export;
            _export = getComment();
            if (_export != null) {
              _properties.accept("Comment", export(_export));
            }
            _export = getDefaultExpression();
            if (_export != null) {
              _properties.accept("DefaultExpression", export(_export));
            }
            _export = getDefinition();
            if (_export != null) {
              _properties.accept("Definition", export(_export));
            }
            Level _exportLevel = getDetailsLevel();
            if (_exportLevel != null) {
              _properties.accept("DetailsLevel", export(_exportLevel));
            }
            _export = getName();
            // Leaving out NO_NAME lets the import put the same default back.
            if (_export != null && !RsGeneratedModelUtil.eq(_export, ModelConsts.NO_NAME)) {
              _properties.accept("Name", export(_export));
            }
            boolean _flag = isNameQuoted();
            if (_flag) {
              _properties.accept("NameQuoted", export(_flag));
            }
            _flag = isNameScripted();
            if (_flag) {
              _properties.accept("NameScripted", export(_flag));
            }
            _flag = isNameSurrogate();
            if (_flag) {
              _properties.accept("NameSurrogate", export(_flag));
            }
            _flag = isNotNull();
            if (_flag) {
              _properties.accept("NotNull", export(_flag));
            }
            long _export1 = getObjectId();
            if (_export1 != Long.MIN_VALUE) {
              _properties.accept("ObjectId", export(_export1));
            }
            _flag = isOutdated();
            if (_flag) {
              _properties.accept("Outdated", export(_flag));
            }
            _export1 = getStateNumber();
            if (_export1 != 0L) {
              _properties.accept("StateNumber", export(_export1));
            }
            PgDataTypeSubKind _exportPgDataTypeSubKind = getSubKind();
            // NONE is the default sub kind, so it is never written.
            if (_exportPgDataTypeSubKind != null && !RsGeneratedModelUtil.eq(_exportPgDataTypeSubKind, PgDataTypeSubKind.NONE)) {
              _properties.accept("SubKind", export(_exportPgDataTypeSubKind));
            }
          }

          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
          /**
           * All keys are read before any setter runs. A key that is missing resets its property to
           * the default, so the import overwrites every property and never merges with earlier
           * values.
           */
          static void importProperties(@NotNull RsDefType _obj, @NotNull NameValueGetter<String> _properties) {
            String _comment = _properties.get("Comment");
            String _defaultExpression = _properties.get("DefaultExpression");
            String _definition = _properties.get("Definition");
            String _detailsLevel = _properties.get("DetailsLevel");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _notNull = _properties.get("NotNull");
            String _objectId = _properties.get("ObjectId");
            String _outdated = _properties.get("Outdated");
            String _stateNumber = _properties.get("StateNumber");
            String _subKind = _properties.get("SubKind");

            // Because null is set whenever a key is absent, any comment, default expression or
            // definition set earlier is cleared.
            _obj.setComment(_comment != null ? importString(_comment) : null);
            _obj.setDefaultExpression(_defaultExpression != null ? importString(_defaultExpression) : null);
            _obj.setDefinition(_definition != null ? importString(_definition) : null);
            _obj.setDetailsLevel(_detailsLevel != null ? importLevel(_detailsLevel) : null);
            _obj.setName(_name != null ? importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? importBoolean(_nameSurrogate) : false);
            _obj.setNotNull(_notNull != null ? importBoolean(_notNull) : false);
            // The object id and state number go through importLong, so the text must parse as a
            // long. Absent keys restore Long.MIN_VALUE and 0.
            _obj.setObjectId(_objectId != null ? importLong(_objectId) : Long.MIN_VALUE);
            _obj.setOutdated(_outdated != null ? importBoolean(_outdated) : false);
            _obj.setStateNumber(_stateNumber != null ? importLong(_stateNumber) : 0L);
            _obj.setSubKind(_subKind != null ? importPgDataTypeSubKind(_subKind) : PgDataTypeSubKind.NONE);
          }
        }

      }

    }

  }
}
