package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model implementation. Its nested Light* classes are standalone element objects whose
 * parent and child links are not stored on them.
 */
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * The model's meta descriptor binds the Redshift dialect, the LightRoot meta and
   * RsImplModel::new as the factory used to create instances.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;
    /**
     * Packed flags in one byte: bits 0-1 (mask 3) and bits 2-3 (mask 12) each hold a nullable
     * enum, and bit 4 (mask 16) holds a boolean. The start value is null, null, false, so the byte
     * begins at 0 only if those encode as zero.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),2,12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),0,3));
    private int myModificationVersion = 0;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      @Nullable private String myComment = null;
      private int myModificationVersion = 0;
      @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an unset id, so 0 stays available as a real object id.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;

      static final class LightDatashare extends BaseModel.LightBaseRegularElement implements RsDatashare {
      }

      static final class LightExternalSchema extends BaseModel.LightBaseRegularElement implements RsExternalSchema {
        /**
         * Ten bits packed in a short. Bits 0-1 (mask 3) hold the last introspection level, bits
         * 2-3 (mask 12) the auto level, and bits 4-5 (mask 48) the explicit level. Bit 6 (64) is
         * outdated, bit 7 (128) quoted name, bit 8 (256) scripted name and bit 9 (512) surrogate
         * name. Each mask equals its field width shifted by its start bit, for example 48 = 0b11
         * << 4. A new flag must use free bits 10 and up, or the short must be widened.
         */
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),9,512) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),8,256) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),7,128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),6,64) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),4,48) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),2,12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),0,3));
        @Nullable private String myComment = null;
        @Nullable private String myDatabaseName = null;
        @Nullable private String myIamRole = null;
        @Nullable private java.time.Instant myLastIntrospectionLocalTimestamp = null;
        private int myLastIntrospectionVersion = 0;
        private int myModificationVersion = 0;
        @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        @Nullable private String myPort = null;
        @Nullable private String myRegion = null;
        private int mySchemaKind = 0;
        private long myStateNumber = 0;
        @Nullable private String myUri = null;
        private BasicReference myOwner = null;

        /**
         * This element keeps no parent link, so the parent, the parent family and the database all
         * read as null.
         */
        @Override
        @Nullable
        public Database getParent() {
          return null;
        }
        
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<RsExternalSchema> getParentFamily() {
          return null;
        }
        
        @Override
        public RsDatabase getDatabase() {
          return null;
        }
        
        /**
         * An external schema is its own schema, so lookups for the enclosing schema end here.
         */
        @Override
        public RsExternalSchema getSchema() {
          return this;
        }
        
        /**
         * Always the shared empty family, which agrees with hasChildren() returning false. The raw
         * cast only bridges the generic type.
         */
        @Override
        @NotNull
        public ModNamingFamily<RsExternalTable> getExternalTables() {
          return (ModNamingFamily)NullFamily.INSTANCE;
        }
        
        protected void setStoredHashCode(int hash) {
          myHashCode = hash;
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
          return RsGeneratedModelUtil.getPredecessors(this);
        }
        
        
        @NotNull
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }
        
        
        /**
         * Elements of another kind return 0, so they get no relative order against this schema.
         */
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof RsExternalSchema)) {
            return 0;
          }
          return RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalSchema)other);
        }
        
        
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }
        
        
        @NotNull
        public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }
        
        LightExternalSchema(@NotNull BasicMetaObject<RsExternalSchema> meta) {
          // Guards against building the element with a foreign meta object. Java assertions run
          // only with -ea, so without that flag any meta is accepted.
          assert META == meta : "Invalid meta passed";
        }
        
        public boolean isCurrent() {
          return RsGeneratedModelUtil.isCurrent(this);
        }
        
        
        public void setCurrent(boolean current) {
          RsGeneratedModelUtil.setCurrent(this, current);
        }
        
        
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }
        
        
        @Override
        @Nullable
        public Level getAutoIntrospectionLevel() {
          // Two bits give four codes, and one of them must stand for null. The Level values stored
          // here therefore need to fit in the other three.
          return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
        }
        
        
        @Override
        public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
          // Every setter checks the frozen state before writing, so a rejected call leaves the
          // field unchanged.
          checkFrozen();
          // applyCompact rewrites only the bits under mask 12. The other two levels and the four
          // flags in the same short keep their values.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 2, 12);
        }
        
        
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
        
        
        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          // Strings go through the same deduplicate helper as the field initializers. Null passes
          // through as null.
          myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
        }
        
        
        @Override
        @Nullable
        public String getDatabaseName() {
          return myDatabaseName;
        }
        
        
        @Override
        public void setDatabaseName(@Nullable String databaseName) {
          checkFrozen();
          myDatabaseName = RsGeneratedModelUtil.deduplicateNullable(databaseName);
        }
        
        
        public void setSubstituted(boolean substituted) {
          
        }
        
        
        public boolean isSubstituted() {
          return false;
        }
        
        
        @Override
        @Nullable
        public Level getExplicitIntrospectionLevel() {
          // The explicit level lives in bits 4-5. Reading it with the auto level's shift or mask
          // would return that level's value instead.
          return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
        }
        
        
        @Override
        public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 48);
        }
        
        
        @Override
        @Nullable
        public String getIamRole() {
          return myIamRole;
        }
        
        
        @Override
        public void setIamRole(@Nullable String iamRole) {
          checkFrozen();
          myIamRole = RsGeneratedModelUtil.deduplicateNullable(iamRole);
        }
        
        
        @Override
        @Nullable
        public Level getLastIntrospectionLevel() {
          return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }
        
        
        @Override
        public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 3);
        }
        
        
        @Override
        @Nullable
        public java.time.Instant getLastIntrospectionLocalTimestamp() {
          return myLastIntrospectionLocalTimestamp;
        }
        
        
        @Override
        public void setLastIntrospectionLocalTimestamp(@Nullable java.time.Instant lastIntrospectionLocalTimestamp) {
          checkFrozen();
          // Instants are stored as given, with no deduplication, unlike the string properties.
          myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
        }
        
        
        @Override
        public int getLastIntrospectionVersion() {
          return myLastIntrospectionVersion;
        }
        
        
        @Override
        public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
          checkFrozen();
          myLastIntrospectionVersion = lastIntrospectionVersion;
        }
        
        
        @Override
        public int getModificationVersion() {
          return myModificationVersion;
        }
        
        
        @Override
        public void setModificationVersion(int modificationVersion) {
          checkFrozen();
          myModificationVersion = modificationVersion;
        }
        
        
        @NotNull
        @Override
        public String getName() {
          return myName;
        }
        
        
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // The name is non-null. ModelConsts.NO_NAME, not null, stands for "no name", and it is
          // also the start value.
          myName = RsGeneratedModelUtil.deduplicate(name);
        }
        
        
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }
        
        
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // The three name flags sit in bits 7-9, next to each other. Outdated is bit 6, directly
          // below them.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
        }
        
        
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }
        
        
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
        }
        
        
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }
        
        
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
        }
        
        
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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }
        
        
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
        }
        
        
        @Override
        @Nullable
        public String getPort() {
          return myPort;
        }
        
        
        @Override
        public void setPort(@Nullable String port) {
          checkFrozen();
          myPort = RsGeneratedModelUtil.deduplicateNullable(port);
        }
        
        
        @Override
        @Nullable
        public String getRegion() {
          return myRegion;
        }
        
        
        @Override
        public void setRegion(@Nullable String region) {
          checkFrozen();
          myRegion = RsGeneratedModelUtil.deduplicateNullable(region);
        }
        
        
        @Override
        public int getSchemaKind() {
          return mySchemaKind;
        }
        
        
        @Override
        public void setSchemaKind(int schemaKind) {
          checkFrozen();
          mySchemaKind = schemaKind;
        }
        
        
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
        @Nullable
        public String getUri() {
          return myUri;
        }
        
        
        @Override
        public void setUri(@Nullable String uri) {
          checkFrozen();
          myUri = RsGeneratedModelUtil.deduplicateNullable(uri);
        }
        
        
        @Nullable
        public PgBaseRole getOwner() {
          return null;
        }
        
        
        @Nullable
        public BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
          return BasicReferenceInfo.create(this, OWNER_REF,getOwnerRef());
        }
        
        
        @Override
        @Nullable
        public BasicReference getOwnerRef() {
          return myOwner;
        }
        
        
        @Override
        public void setOwnerRef(@Nullable BasicReference ref) {
          // Unlike the other setters, this one writes without the frozen check.
          myOwner = ref;
        }
        
        public boolean hasChildren() {
          return false;
        }
        
        /**
         * Writes only properties that differ from their field start values: null, 0, false,
         * NO_NAME, and Long.MIN_VALUE for the object id. If a field's initializer changes, its
         * skip test here must change too. Otherwise a value equal to the old default is dropped,
         * and an import then restores the new default in its place. Keys are written in
         * alphabetical order, and the owner reference is written last.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          Level autoIntrospectionLevel = getAutoIntrospectionLevel();
          if (autoIntrospectionLevel != null) {
            consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
          }
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          String databaseName = getDatabaseName();
          if (databaseName != null) {
            consumer.accept("DatabaseName", PropertyConverter.export(databaseName));
          }
          Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
          if (explicitIntrospectionLevel != null) {
            consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
          }
          String iamRole = getIamRole();
          if (iamRole != null) {
            consumer.accept("IamRole", PropertyConverter.export(iamRole));
          }
          Level lastIntrospectionLevel = getLastIntrospectionLevel();
          if (lastIntrospectionLevel != null) {
            consumer.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
          }
          Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          if (lastIntrospectionLocalTimestamp != null) {
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          }
          int lastIntrospectionVersion = getLastIntrospectionVersion();
          // Version 0 is the start value and is omitted. Any other value, negative ones included,
          // is written.
          if (lastIntrospectionVersion != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          }
          String name = getName();
          // The null test cannot fire for a non-null name. The NO_NAME comparison is what keeps a
          // placeholder name out of the output.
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
          // The sentinel test is exact. An id of 0 or -1 is exported, and only Long.MIN_VALUE is
          // skipped.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          String port = getPort();
          if (port != null) {
            consumer.accept("Port", PropertyConverter.export(port));
          }
          String region = getRegion();
          if (region != null) {
            consumer.accept("Region", PropertyConverter.export(region));
          }
          int schemaKind = getSchemaKind();
          if (schemaKind != 0) {
            consumer.accept("SchemaKind", PropertyConverter.export(schemaKind));
          }
          long stateNumber = getStateNumber();
          // A state number of 0 counts as unset and is not written. Any nonzero long, including
          // negative ones, is written.
          if (stateNumber != 0) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          String uri = getUri();
          if (uri != null) {
            consumer.accept("Uri", PropertyConverter.export(uri));
          }
          // The owner is written through the shared reference importer, which handles the owner
          // reference format and is passed the null case too, instead of with
          // PropertyConverter.export like the scalar properties.
          BasicReference owner = getOwnerRef();
          BasicRefImporter importer = RsGeneratedModelUtil.refImporter();
          importer.exportReference(owner, OWNER_REF, consumer);
        }
        
        /**
         * Hands off to the inherited static import, using this element as the target. The property
         * keys it reads must match the names written by exportProperties.
         */
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        
        /**
         * Hash code stored through setStoredHashCode and returned unchanged by getStoredHashCode.
         * It is not computed from the properties.
         */
        private int myHashCode;
      }
    }
  }
}
