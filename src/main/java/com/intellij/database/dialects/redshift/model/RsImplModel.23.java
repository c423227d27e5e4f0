package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * The metamodel ties this model class to Dbms.REDSHIFT, uses LightRoot.META as the root meta
   * object, and creates models through the RsImplModel constructor reference.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new );

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {

    private int myHashCode = 0;

    // Bit-packed properties: a boolean at bit 4, nullable enums at bits 2-3 and 0-1
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    /**
     * The root declares no reference properties, unlike database, schema and table, which each
     * carry an owner reference.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {

      private int myHashCode = 0;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE marks an object id that has not been set. For a table, exportProperties
       * skips it and importProperties restores it when the key is absent.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      /**
       * The database has one reference property, its owner, read and written through the
       * PgBaseObjectWithOwner accessors.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[] { new BasicMetaReference<>(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2) };

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {

        private int myHashCode = 0;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0;

        private BasicReference myOwner = null;

        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[] { new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2) };

        static final class LightTable extends BaseModel.LightBaseRegularElement implements RsTable {

          // Bit-packed properties: 10 name surrogate, 9 name scripted, 8 name quoted, 7 outdated, 6 system,
          // 5 backup mode, 4 temporary, 2-3 details level, 0-1 dist style
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RsTableBackupMode.ON), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RsTableDistStyle.EVEN), 0, 3)
          );

          @Override
          public @NotNull RsTableBackupMode getBackupMode() {
            // The backup mode field has a 1-bit width (mask 32 at shift 5), so only two encodings
            // fit. An enum that needs more would have to widen the mask and move the flags above
            // it.
            return (RsTableBackupMode)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 5, 32), RsPropertyConverter.T_RS_TABLE_BACKUP_MODE);
          }

          @Override
          public void setBackupMode(@NotNull RsTableBackupMode val) {
            // Setters call checkFrozen before writing, so a frozen element rejects the change
            // before any state is touched.
            checkFrozen();
            // The cast to short keeps only the low 16 bits. That is lossless only while every mask
            // stays within bit 15.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(val), 5, 32);
          }

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String newComment) {
            checkFrozen();
            // Comments go through deduplicateNullable, so null stays null and is not replaced by
            // an empty value.
            myComment = RsGeneratedModelUtil.deduplicateNullable(newComment);
          }


          @Nullable
          @Override
          public Level getDetailsLevel() {
            // Unlike the other enum, this slot uses the nullable encoding, so null can round-trip
            // and is the initial value.
            return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level newdetailsLevel) {
            checkFrozen();
            // Passing null stores the nullable-enum encoding for null, not a cleared field. The
            // getter returns null again for it.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(newdetailsLevel), 2, 12);
          }

          @Override
          public @NotNull RsTableDistStyle getDistStyle() {
            // Dist style occupies bits 0-1 (mask 3), so at most four encodings fit. The
            // initializer sets it to EVEN, which keeps this getter non-null on a fresh table.
            return (RsTableDistStyle)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), RsPropertyConverter.T_RS_TABLE_DIST_STYLE);
          }

          @Override
          public void setDistStyle(@NotNull RsTableDistStyle val) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(val), 0, 3);
          }

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String newName) {
            checkFrozen();
            // Names are stored through deduplicate, the same way as the initial NO_NAME.
            myName = RsGeneratedModelUtil.deduplicate(newName);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameQuoted(boolean newnameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newnameQuoted), 8, 256);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameScripted(boolean newnameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newnameScripted), 9, 512);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameSurrogate(boolean newnameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newnameSurrogate), 10, 1024);
          }

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long newobjectId) {
            checkFrozen();
            myObjectId = newobjectId;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setOutdated(boolean newoutdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newoutdated), 7, 128);
          }

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long newstateNumber) {
            checkFrozen();
            myStateNumber = newstateNumber;
          }

          @Override
          public boolean isSystem() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setSystem(boolean newsystem) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newsystem), 6, 64);
          }

          @Override
          public boolean isTemporary() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setTemporary(boolean newtemporary) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newtemporary), 4, 16);
          }

          @Nullable
          public PgBaseRole getOwner() {
            //noinspection ConstantConditions
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
            // The info is built from the stored reference and OWNER_REF, so it reflects whatever
            // setOwnerRef last stored.
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          @Nullable
          @Override
          public BasicReference getOwnerRef() {
            return myOwner;
          }

          @Override
          public void setOwnerRef(@Nullable BasicReference newownerRef) {
            myOwner = newownerRef;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            RsTableBackupMode backupMode = getBackupMode();
            if (backupMode != null && !RsGeneratedModelUtil.eq(backupMode, RsTableBackupMode.ON)) {
              _consumer.accept("BackupMode", PropertyConverter.export(backupMode));
            }

            String comment = getComment();
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }

            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              _consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }

            RsTableDistStyle distStyle = getDistStyle();
            if (distStyle != null && !RsGeneratedModelUtil.eq(distStyle, RsTableDistStyle.EVEN)) {
              _consumer.accept("DistStyle", PropertyConverter.export(distStyle));
            }

            String name = getName();
            // The name is written only when it differs from ModelConsts.NO_NAME, matching the
            // fallback used on import.
            if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            long objectId = getObjectId();
            // This compares against the sentinel, not zero, so an object id of 0 is still
            // exported.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            long stateNumber = getStateNumber();
            // A state number of 0 is the default and is not written. Import turns a missing key
            // back into 0.
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            boolean system = isSystem();
            if (system) {
              _consumer.accept("System", PropertyConverter.export(system));
            }

            boolean temporary = isTemporary();
            if (temporary) {
              _consumer.accept("Temporary", PropertyConverter.export(temporary));
            }

            { // refs;
              BasicReference owner = getOwnerRef();
              // This runs even when the owner reference is null. How an absent reference is
              // written is left to refImporter.
              RsGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, _consumer);
            }
          }

          public void importProperties(@NotNull NameValueGetter<String> properties) {
            // This delegates to the static overload, which only uses the RsTable setters and so
            // can fill any RsTable.
            importProperties(this, properties);
          }

          /**
           * Every property is assigned, not only those present in the getter. A missing key resets
           * the value to its default, so importing onto a populated object drops anything the
           * source did not list. If a conversion throws part way through, the setters before it
           * have already run.
           */
          static void importProperties(@NotNull RsTable obj, @NotNull NameValueGetter<String> properties) {
            String backupMode = properties.get("BackupMode");

            String comment = properties.get("Comment");

            String detailsLevel = properties.get("DetailsLevel");

            String distStyle = properties.get("DistStyle");

            String name = properties.get("Name");

            String nameQuoted = properties.get("NameQuoted");

            String nameScripted = properties.get("NameScripted");

            String nameSurrogate = properties.get("NameSurrogate");

            String objectId = properties.get("ObjectId");

            String outdated = properties.get("Outdated");

            String stateNumber = properties.get("StateNumber");

            String system = properties.get("System");

            String temporary = properties.get("Temporary");

            // The fallbacks here must equal the values exportProperties skips. Otherwise a
            // property left out on export would come back different.
            obj.setBackupMode(backupMode != null ? RsPropertyConverter.importRsTableBackupMode(backupMode) : RsTableBackupMode.ON);

            obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);

            obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);

            obj.setDistStyle(distStyle != null ? RsPropertyConverter.importRsTableDistStyle(distStyle) : RsTableDistStyle.EVEN);

            // A missing name falls back to NO_NAME, which setName stores through deduplicate, the
            // same way the field initializer does.
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

            // Long.MIN_VALUE, not 0, means "no object id", matching the sentinel skipped on
            // export.
            obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);

            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

            obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);

            obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);

            obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);

            { // refs;
              // The reference is always replaced from the property getter, so an owner not present
              // in it becomes whatever importReference yields for a missing entry.
              obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), OWNER_REF, properties));
            }

          }

          /**
           * The default given to each meta property must equal the field initializer, the value
           * skipped by exportProperties and the fallback in importProperties. For example,
           * BACKUP_MODE is ON and OBJECT_ID is Long.MIN_VALUE in all four places.
           */
          static final BasicMetaProperty<RsTable, ?>[] _PROPERTIES = new BasicMetaProperty[] { new BasicMetaProperty<>(LightTable.BACKUP_MODE, RsTableBackupMode.ON, RsTable::getBackupMode, RsTable::setBackupMode, 0, Level.L2), new BasicMetaProperty<>(LightTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2), new BasicMetaProperty<>(LightTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null), new BasicMetaProperty<>(LightTable.DIST_STYLE, RsTableDistStyle.EVEN, RsTable::getDistStyle, RsTable::setDistStyle, 0, Level.L2), new BasicMetaProperty<>(LightTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null), new BasicMetaProperty<>(LightTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null), new BasicMetaProperty<>(LightTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null), new BasicMetaProperty<>(LightTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null), new BasicMetaProperty<>(LightTable.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null), new BasicMetaProperty<>(LightTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null), new BasicMetaProperty<>(LightTable.STATE_NUMBER, (long)0, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null), new BasicMetaProperty<>(LightTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1, null), new BasicMetaProperty<>(LightTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 0, Level.L2) };

          static final BasicMetaProperty<RsTable, ?>[] _REFERENCES = new BasicMetaProperty[] { new BasicMetaReference<>(LightTable.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2) };

          private int myHashCode = 0;

          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0;

          private BasicReference myOwner = null;

          static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements RsTableColumn {
            LightTableColumn(@NotNull BasicMetaObject<RsTableColumn> meta) {
              super();
              // This check only runs when assertions are enabled. It requires the caller to pass
              // this class's own META instance.
              assert META == meta : "Invalid meta passed";
            }

            private int myHashCode = 0;

            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public boolean isAutoInc() {
              //noinspection ConstantConditions
              return RsGeneratedModelUtil.isAutoInc(this);
            }

            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
            }

            public @Nullable BasicMajorObject getMajorObject() {
              //noinspection ConstantConditions
              return null;
            }

            @Override
            public RsSchema getSchema() {
              //noinspection ConstantConditions
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsTableColumn> getParentFamily() {
              //noinspection ConstantConditions
              return null;
            }

            public @Nullable String getRealName() {
              //noinspection ConstantConditions
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            public @Nullable String getNaturalName() {
              //noinspection ConstantConditions
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              // Predecessors come from the shared helper, and the same JBIterable is returned as
              // an Iterable.
              final JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
              return predecessors;
            }

            public boolean isElementSurrogate() {
              //noinspection ConstantConditions
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public int getDisplayOrder(@NotNull BasicElement another) {
              // Elements that are not table columns compare as equal (0) rather than throwing.
              // Only column-to-column ordering goes through the shared helper.
              if (!(another instanceof RsTableColumn)) return 0;
              //noinspection ConstantConditions
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsTableColumn)another);
            }

            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              final String identity = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
              return identity;
            }

            public @NotNull String getDisplayName() {
              //noinspection ConstantConditions
              final String displayName = RsGeneratedModelUtil.getDisplayName(this);
              return displayName;
            }
          }
        }
      }
    }
  }
}
