package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Redshift meta model: ties the root meta object to RsImplModel::new as the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    /**
     * Packs the root's small properties into one byte: two bits at offset 0 (mask 3) and two bits
     * at offset 2 (mask 12) hold nullable enums, and bit 4 (mask 16) holds a boolean. All start as
     * null or false.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    private int myHashCode;
    @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
    private int myModificationVersion = 0;

    static final class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
      private int myHashCode;
      @Nullable private String myComment = null;
      @Nullable private String myDatashareAccount = null;
      @Nullable private String myDatashareName = null;
      @Nullable private String myDatashareNamespace = null;
      @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
      private int myModificationVersion = 0;
      /**
       * NO_NAME is the default name: export omits it and import restores it when the key is
       * absent.
       */
      @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an unknown id and is never exported, while every other value,
       * including 0 and negatives, is.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;

      @Override
      @Nullable
      public String getNaturalName() {
        return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {
        return RsGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public int getDisplayOrder(@NotNull BasicElement other) {
        // Elements of any other kind rank as equal, so only shared databases are ordered against
        // each other.
        if (!(other instanceof RsSharedDatabase)) {
          return 0;
        }
        return RsGeneratedModelUtil.getDisplayOrder(this, ((RsSharedDatabase)other));
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return RsGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isCurrent() {
        return RsGeneratedModelUtil.isCurrent(this);
      }

      @Override
      public void setCurrent(boolean current) {
        RsGeneratedModelUtil.setCurrent(this, current);
      }

      @Override
      public boolean isAutoCreated() {
        return RsGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public void setSubstituted(boolean substituted) {
      }

      @Override
      public boolean isSubstituted() {
        return false; // just do not substitute
      }

      /**
       * _compact0 packs these flags into one byte: level in bits 0-1 (mask 3), shared database
       * type in bit 2 (mask 4), allow-connections bit 3 (8), outdated bit 4 (16), name quoted bit
       * 5 (32), name scripted bit 6 (64), name surrogate bit 7 (128). Each getter and setter pair
       * must use the same offset and mask, and masks must not overlap, or one property overwrites
       * another.
       */
      @Override
      public boolean isAllowConnections() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setAllowConnections(boolean allowConnections) {
        // The frozen check runs before any field is touched, and every setter here except
        // setOwnerRef follows this order.
        checkFrozen();
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(allowConnections), 3, 8);
      }

      @Override
      @Nullable
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        checkFrozen();
        myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
      }

      @Override
      @Nullable
      public String getDatashareAccount() {
        return myDatashareAccount;
      }

      @Override
      public void setDatashareAccount(@Nullable String datashareAccount) {
        checkFrozen();
        myDatashareAccount = RsGeneratedModelUtil.deduplicateNullable(datashareAccount);
      }

      @Override
      @Nullable
      public String getDatashareName() {
        return myDatashareName;
      }

      @Override
      public void setDatashareName(@Nullable String datashareName) {
        checkFrozen();
        myDatashareName = RsGeneratedModelUtil.deduplicateNullable(datashareName);
      }

      @Override
      @Nullable
      public String getDatashareNamespace() {
        return myDatashareNamespace;
      }

      @Override
      public void setDatashareNamespace(@Nullable String datashareNamespace) {
        checkFrozen();
        myDatashareNamespace = RsGeneratedModelUtil.deduplicateNullable(datashareNamespace);
      }

      @Override
      @Nullable
      public Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        // Two bits (mask 3) hold the level together with null, so at most four distinct states
        // fit.
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 0, 3);
      }

      @Override
      @NotNull
      public Grants<PgObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
        checkFrozen();
        myGrants = grants;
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

      @Override
      @NotNull
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = RsGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        // The byte cast keeps only the low eight bits, so bit 7 (mask 128) is the sign bit and
        // every bit of the byte is now in use; another flag would not fit.
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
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
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
      }

      @NotNull
      @Override
      public RsSharedDatabaseType getSharedDatabaseType() {
        return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 4), RsPropertyConverter.T_RS_SHARED_DATABASE_TYPE);
      }

      @Override
      public void setSharedDatabaseType(@NotNull RsSharedDatabaseType sharedDatabaseType) {
        checkFrozen();
        // Only one bit (mask 4) is reserved for this enum, so it can tell apart at most two
        // values.
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sharedDatabaseType), 2, 4);
      }

      /**
       * Always null here; the owner exists only as the unresolved reference from getOwnerRef,
       * which getOwnerRefInfo wraps.
       */
      @Override
      public @Nullable PgBaseRole getOwner() {
        return null;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
        return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
      }

      @Override
      @Nullable
      public BasicReference getOwnerRef() {
        return myOwner;
      }

      @Override
      public void setOwnerRef(@Nullable BasicReference owner) {
        myOwner = owner;
      }

      /**
       * Shared databases always report no children.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from their defaults (false, null, no grants, NO_NAME,
       * Long.MIN_VALUE, SHARED). importProperties substitutes exactly these defaults for missing
       * keys. A default changed here must also change there and in the field initializers, or an
       * export followed by an import alters the object.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> properties) {
        boolean allowConnections = isAllowConnections();
        if (allowConnections) {
          properties.accept("AllowConnections", PropertyConverter.export(allowConnections));
        }
        String comment = getComment();
        if (comment != null) {
          properties.accept("Comment", PropertyConverter.export(comment));
        }
        String datashareAccount = getDatashareAccount();
        if (datashareAccount != null) {
          properties.accept("DatashareAccount", PropertyConverter.export(datashareAccount));
        }
        String datashareName = getDatashareName();
        if (datashareName != null) {
          properties.accept("DatashareName", PropertyConverter.export(datashareName));
        }
        String datashareNamespace = getDatashareNamespace();
        if (datashareNamespace != null) {
          properties.accept("DatashareNamespace", PropertyConverter.export(datashareNamespace));
        }
        Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (explicitIntrospectionLevel != null) {
          properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
        }
        Grants<PgObjectGrant> grants = getGrants();
        if (grants != null && !RsGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants())) {
          properties.accept("Grants", PropertyConverter.export(grants));
        }
        String name = getName();
        if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          properties.accept("Name", PropertyConverter.export(name));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          properties.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) {
          properties.accept("ObjectId", PropertyConverter.export(objectId));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          properties.accept("Outdated", PropertyConverter.export(outdated));
        }
        RsSharedDatabaseType sharedDatabaseType = getSharedDatabaseType();
        if (sharedDatabaseType != null && !RsGeneratedModelUtil.eq(sharedDatabaseType, RsSharedDatabaseType.SHARED)) {
          properties.accept("SharedDatabaseType", PropertyConverter.export(sharedDatabaseType));
        }
        BasicReference ownerRef = getOwnerRef();
        RsGeneratedModelUtil.refImporter();
        BasicRefImporter.exportReference(ownerRef, OWNER_REF, properties);
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> properties) {
        importProperties(this, properties);
      }

      /**
       * Every property is set, and absent keys get their default, so importing into an existing
       * object overwrites all earlier values rather than merging. The interface parameter lets any
       * RsSharedDatabase be filled this way.
       */
      static void importProperties(@NotNull RsSharedDatabase obj, @NotNull NameValueGetter<String> properties) {
        String allowConnections = properties.get("AllowConnections");
        String comment = properties.get("Comment");
        String datashareAccount = properties.get("DatashareAccount");
        String datashareName = properties.get("DatashareName");
        String datashareNamespace = properties.get("DatashareNamespace");
        String explicitIntrospectionLevel = properties.get("ExplicitIntrospectionLevel");
        String grants = properties.get("Grants");
        String name = properties.get("Name");
        String nameQuoted = properties.get("NameQuoted");
        String nameScripted = properties.get("NameScripted");
        String nameSurrogate = properties.get("NameSurrogate");
        String objectId = properties.get("ObjectId");
        String outdated = properties.get("Outdated");
        String sharedDatabaseType = properties.get("SharedDatabaseType");
        obj.setAllowConnections(allowConnections != null ? PropertyConverter.importBoolean(allowConnections) :
                                false);
        obj.setComment(comment != null ? PropertyConverter.importString(comment) :
                       null);
        obj.setDatashareAccount(datashareAccount != null ? PropertyConverter.importString(datashareAccount) :
                                null);
        obj.setDatashareName(datashareName != null ? PropertyConverter.importString(datashareName) :
                             null);
        obj.setDatashareNamespace(datashareNamespace != null ? PropertyConverter.importString(datashareNamespace) :
                                  null);
        obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) :
                                          null);
        obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) :
                      PgObjectGrantController.INSTANCE.getNoGrants());
        obj.setName(name != null ? PropertyConverter.importString(name) :
                    ModelConsts.NO_NAME);
        obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) :
                          false);
        obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) :
                            false);
        obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) :
                             false);
        obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) :
                        Long.MIN_VALUE);
        obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) :
                        false);
        obj.setSharedDatabaseType(sharedDatabaseType != null ? RsPropertyConverter.importRsSharedDatabaseType(sharedDatabaseType) :
                                  RsSharedDatabaseType.SHARED);
        obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), OWNER_REF, properties));
      }

      @Override
      @NotNull
      public BasicMetaObject<RsSharedDatabase> getMetaObject() {
        return META;
      }

      @Override
      @Nullable
      public RsRoot getParent() {
        return getParent_2();
      }

      static final class LightSharedSchema extends BaseModel.LightBaseRegularElement implements RsSharedSchema {
        private int myHashCode;

        /**
         * The assert only runs with assertions enabled; with them off any meta is accepted.
         */
        LightSharedSchema(@NotNull BasicMetaObject<RsSharedSchema> meta) {
          assert META == meta : "Invalid meta passed";
        }

        /**
         * A shared schema has no parent and no parent family here, and getSchema returns the
         * schema itself.
         */
        @Override
        @Nullable
        public SharedDatabase getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<RsSharedSchema> getParentFamily() {
          return null;
        }

        @Override
        public RsSharedSchema getSchema() {
          return this;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The stored hash code starts at 0 until set, and getStoredHashCode returns it
          // unchanged.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @NotNull
        @Override
        public ModNamingFamily<RsSharedFunction> getSharedFunctions() {
          // Both shared families are the single empty NullFamily instance; the raw cast lets that
          // one instance stand for any element type.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<RsSharedTable> getSharedTables() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
        }
      }
    }
  }
}
