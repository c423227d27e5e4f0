package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgMatchType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is the Redshift model implementation. META ties the REDSHIFT dialect to the root meta, the
 * RsModel interface and this constructor.
 */
final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * The root packs three values into one byte: a boolean at shift 4 (mask 16), a nullable enum
     * at shift 2 (mask 12, bits 2 and 3) and another at shift 0 (mask 3, bits 0 and 1). Each enum
     * slot can therefore hold at most four codes.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root declares no references, so its reference table is null rather than an empty array.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;

      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the initial object id, the same default the property table gives
       * OBJECT_ID.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, RsDatabase::getOwnerRef, RsDatabase::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        private @Nullable String myComment = null;

        private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        /**
         * The state number starts at 0, matching the STATE_NUMBER default of 0l.
         */
        private long myStateNumber = 0;
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(OWNER_REF, RsSchema::getOwnerRef, RsSchema::setOwnerRef, 0, Level.L2)};

        static final class LightTable extends LightBaseRegularElement implements RsTable {
          private int myHashCode;

          private @Nullable String myComment = null;

          private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0;
          static final BasicMetaProperty<RsTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(OWNER_REF, RsTable::getOwnerRef, RsTable::setOwnerRef, 0, Level.L2)};

          static final class LightForeignKey extends LightBaseRegularElement implements RsForeignKey {
            /**
             * Entries are in alphabetical order of property name. Each default here must equal the
             * initial value of the matching field, or a fresh element would not match its declared
             * default.
             */
            static final BasicMetaProperty<RsForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
                new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), RsForeignKey::getColNames, RsForeignKey::setColNames, 0, Level.L2),
                new BasicMetaProperty<>(COMMENT, null, RsForeignKey::getComment, RsForeignKey::setComment, 0, Level.L2),
                new BasicMetaProperty<>(DEFERRABLE, false, RsForeignKey::isDeferrable, RsForeignKey::setDeferrable, 2, Level.L2),
                new BasicMetaProperty<>(DISABLED, false, RsForeignKey::isDisabled, RsForeignKey::setDisabled, 2, Level.L2),
                new BasicMetaProperty<>(INITIALLY_DEFERRED, false, RsForeignKey::isInitiallyDeferred, RsForeignKey::setInitiallyDeferred, 2, Level.L2),
                new BasicMetaProperty<>(MATCH_TYPE, PgMatchType.SIMPLE, RsForeignKey::getMatchType, RsForeignKey::setMatchType, 0, Level.L2),
                new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, RsForeignKey::getName, RsForeignKey::setName, 0, null),
                new BasicMetaProperty<>(NAME_QUOTED, false, RsForeignKey::isNameQuoted, RsForeignKey::setNameQuoted, 0, null),
                new BasicMetaProperty<>(NAME_SCRIPTED, false, RsForeignKey::isNameScripted, RsForeignKey::setNameScripted, 0, null),
                new BasicMetaProperty<>(NAME_SURROGATE, false, RsForeignKey::isNameSurrogate, RsForeignKey::setNameSurrogate, 0, null),
                new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, RsForeignKey::getObjectId, RsForeignKey::setObjectId, 1, null),
                new BasicMetaProperty<>(ON_DELETE, CascadeRule.no_action, RsForeignKey::getOnDelete, RsForeignKey::setOnDelete, 2, Level.L2),
                new BasicMetaProperty<>(ON_UPDATE, CascadeRule.no_action, RsForeignKey::getOnUpdate, RsForeignKey::setOnUpdate, 2, Level.L2),
                new BasicMetaProperty<>(OUTDATED, false, RsForeignKey::isOutdated, RsForeignKey::setOutdated, 1, null),
                new BasicMetaProperty<>(REF_COL_NAMES, Collections.emptyList(), RsForeignKey::getRefColNames, RsForeignKey::setRefColNames, 2, Level.L2),
                new BasicMetaProperty<>(STATE_NUMBER, 0l, RsForeignKey::getStateNumber, RsForeignKey::setStateNumber, 1, null)};
            /**
             * A foreign key refers to both its referenced key and its referenced table; only the
             * table reference carries Level.L2.
             */
            static final BasicMetaProperty<RsForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
                new BasicMetaReference<>(REF_KEY_REF, RsForeignKey::getRefKeyRef, RsForeignKey::setRefKeyRef, 1, null),
                new BasicMetaReference<>(REF_TABLE_REF, RsForeignKey::getRefTableRef, RsForeignKey::setRefTableRef, 0, Level.L2)};
            /**
             * Foreign keys declare no child meta objects, so the children array is null.
             */
            static BasicMetaObject<RsForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, RsForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, (BasicMetaObject[])null, Level.L2);

            @Override public @NotNull BasicMetaObject<RsForeignKey> getMetaObject() { return META; }
          }

          static final class LightKey extends LightBaseRegularElement implements RsKey {
            static BasicMetaObject<RsKey> META = new BasicMetaObject<>(ObjectKind.KEY, RsKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, (BasicMetaObject[])null, Level.L2);

            private int myHashCode;

            /**
             * Only this class's META is accepted. The check is an assert, so with assertions
             * disabled a different meta goes unchecked.
             */
            LightKey(@SuppressWarnings("NullableProblems") @NotNull BasicMetaObject<RsKey> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            /**
             * Parent, major object, parent family and schema are always null for this key, so
             * callers navigating upward must handle null.
             */
            @Override public @Nullable Table getParent() { return null; }
            public @Nullable BasicMajorObject getMajorObject() { return null; }
            @Override public @Nullable ModNamingIdentifyingFamily<RsKey> getParentFamily() { return null; }
            @Override public RsSchema getSchema() { return null; }

            /**
             * This holds a hash code that is handed in; the class never computes it itself.
             */
            protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }
            public int getStoredHashCode() { return myHashCode; }

            @Override public @Nullable BasicModIndex getUnderlyingIndex() { return null; }

            public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }
            public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
            public @NotNull Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicColumniation)this); }
            public @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }
            /**
             * A non-key element always compares as 0, equal to this key. Only two keys are ordered
             * by the shared helper.
             */
            public @NotNull int getDisplayOrder(final @NotNull BasicElement other) { return !(other instanceof RsKey) ? 0 : RsGeneratedModelUtil.getDisplayOrder(this, (RsKey)other); }
            public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) { final String result = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize); return result; }
            public @NotNull String getDisplayName() { final String displayName = RsGeneratedModelUtil.getDisplayName(this); return displayName; }
            /**
             * Deferrable, disabled and initially-deferred have no field in this class; reads and
             * writes both go through RsGeneratedModelUtil.
             */
            @Override public boolean isDeferrable() { return RsGeneratedModelUtil.isDeferrable(this); }
            @Override public void setDeferrable(final boolean deferrable) { RsGeneratedModelUtil.setDeferrable(this, deferrable); }
            @Override public boolean isDisabled() { return RsGeneratedModelUtil.isDisabled(this); }
            @Override public void setDisabled(final boolean isDisabled) { RsGeneratedModelUtil.setDisabled(this, isDisabled); }
            @Override public boolean isInitiallyDeferred() { return RsGeneratedModelUtil.isInitiallyDeferred(this); }
            @Override public void setInitiallyDeferred(final boolean initiallyDeferred) { RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }
            public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }
            @Override public @NotNull List<String> getColNames() { return myColNames; }
            /**
             * checkFrozen runs before the assignment, so a frozen element rejects the change
             * before its field is touched.
             */
            @Override public void setColNames(final @Nullable List<String> colNames) { checkFrozen(); myColNames = RsGeneratedModelUtil.immutable(colNames); }
            /**
             * A call with no arguments sets an empty list.
             */
            public void setColNames(final String... colNames) { setColNames(Arrays.asList(colNames)); }

            @Override public @Nullable String getComment() { return myComment; }
            /**
             * A comment may be null, so it goes through the nullable variant of deduplicate; names
             * use the non-null one.
             */
            @Override public void setComment(final @Nullable String comment) { checkFrozen(); myComment = RsGeneratedModelUtil.deduplicateNullable(comment); }

            @Override public @NotNull String getName() { return myName; }
            @Override public void setName(final @NotNull String name) { checkFrozen(); myName = RsGeneratedModelUtil.deduplicate(name); }

            /**
             * Each flag sits at one shift with mask equal to 1 << shift: primary 0/1, outdated
             * 1/2, nameQuoted 2/4, nameScripted 3/8, nameSurrogate 4/16. A getter and its setter
             * must use the same pair, and no two flags may share a mask.
             */
            @Override public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }
            /**
             * The cast back to byte loses nothing only while every mask stays at or below 128. The
             * five flags use bits 0 to 4, which leaves bits 5 to 7 free.
             */
            @Override public void setNameQuoted(final boolean nameQuoted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4); }
            @Override public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)); }
            @Override public void setNameScripted(final boolean nameScripted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8); }
            @Override public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }
            @Override public void setNameSurrogate(final boolean nameSurrogate) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16); }

            @Override public long getObjectId() { return myObjectId; }
            @Override public void setObjectId(final long objectId) { checkFrozen(); myObjectId = objectId; }

            @Override public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2)); }
            @Override public void setOutdated(final boolean outdated) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2); }

            @Override public boolean isPrimary() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)); }
            @Override public void setPrimary(final boolean primary) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1); }

            @Override public long getStateNumber() { return myStateNumber; }
            @Override public void setStateNumber(final long stateNumber) { checkFrozen(); myStateNumber = stateNumber; }

            /**
             * The info is built from whatever reference the helper reports, independent of
             * getUnderlyingIndex, which always returns null here.
             */
            public @Nullable BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() { return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef()); }
            public @Nullable BasicReference getUnderlyingIndexRef() { return RsGeneratedModelUtil.getUnderlyingIndexRef(this); }
            public void setUnderlyingIndexRef(final @Nullable BasicReference ref) { RsGeneratedModelUtil.setUnderlyingIndexRef(this, ref); }

            /**
             * A key never has children.
             */
            public boolean hasChildren() { return false; }

            // Boolean flags packed into one byte: nameSurrogate, nameScripted, nameQuoted, outdated, primary
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            /**
             * These initial values match the foreign key defaults: an empty list, a null comment,
             * NO_NAME, Long.MIN_VALUE and 0.
             */
            private @NotNull List<String> myColNames = RsGeneratedModelUtil.immutable(Collections.emptyList());

            private @Nullable String myComment = null;

            private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            private long myObjectId = Long.MIN_VALUE;

            private long myStateNumber = 0;
          }
        }
      }
    }
  }
}
