package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * This binds the Redshift dbms, the root's meta object and the model constructor into one meta
   * model.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * One byte packs three root properties: the introspection level in bits 0–1 (mask 3),
     * dateStyle in bits 2–3 (mask 12) and outdated in bit 4. Any new field needs a shift and mask
     * that overlaps none of these.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* outdated */false), 4, 1<<4)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(/* dateStyle */null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(/* explicitIntrospectionLevel */null), 0, 3));

    private @NotNull Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

    private long myIntrospectionStateNumber = 0L;

    private int myModificationVersion = 0;

    /**
     * The second argument of each entry is that property's default. It must equal the matching
     * field initializer in LightRoot, for example 0L for the introspection state number and the
     * shared no-grants instance for grants.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty(LightRoot.DATE_STYLE, null, PgBaseRoot::getDateStyle, PgBaseRoot::setDateStyle, 1, null),
      new BasicMetaProperty(LightRoot.DBMS, Dbms.REDSHIFT, BasicRoot::getDbms, BasicModRoot::setDbms, 1, null),
      new BasicMetaProperty(LightRoot.DEFAULT_CASING, LightRoot.UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 2, Level.L2),
      new BasicMetaProperty(LightRoot.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1, null),
      new BasicMetaProperty(LightRoot.GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1, null),
      new BasicMetaProperty(LightRoot.INTROSPECTION_STATE_NUMBER, 0L, PgBaseRoot::getIntrospectionStateNumber, PgBaseRoot::setIntrospectionStateNumber, 1, null),
      new BasicMetaProperty(LightRoot.MODIFICATION_VERSION, 0, BasicIntrospectableArea::getModificationVersion, BasicModIntrospectableArea::setModificationVersion, 5, null),
      new BasicMetaProperty(LightRoot.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
      new BasicMetaProperty(LightRoot.SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1, null),
      new BasicMetaProperty(LightRoot.TIME_ZONES, Collections.emptyMap(), PgBaseRoot::getTimeZones, PgBaseRoot::setTimeZones, 1, null)
    };
    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement
      implements RsDatabase {
      private int myHashCode;

      /**
       * Only the one expected meta object is accepted, and the check runs only when assertions are
       * enabled.
       */
      LightDatabase(@NotNull BasicMetaObject<RsDatabase> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      /**
       * This light database has no parent and no parent family.
       */
      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingIdentifyingFamily<RsDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      /**
       * This holds a hash value supplied from outside. Nothing in this class computes it.
       */
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * Every child family is the shared empty NullFamily, which matches hasChildren returning
       * false.
       */
      @Override
      public @NotNull ModNamingIdentifyingFamily<RsCast> getCasts() {
        return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsDatashare> getDatashares() {
        return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsExternalSchema> getExternalSchemas() {
        return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsLanguage> getLanguages() {
        return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsSchema> getSchemas() {
        return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
      }

      @Override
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
       * Elements that are not databases all compare as equal (0) to this one. Only
       * database-to-database ordering is delegated.
       */
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof RsDatabase)) return 0;
        return RsGeneratedModelUtil.getDisplayOrder(this, (RsDatabase)other);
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

      /**
       * Substitution is not tracked here, which is why isSubstituted always reports false.
       */
      public void setSubstituted(boolean substituted) {
        // do nothing
      }

      public boolean isSubstituted() {
        return false;
      }

      /**
       * All seven database properties share this byte. Bits 0–1 (mask 3) hold the introspection
       * level, bit 2 allowConnections, bit 3 current, bit 4 outdated, and bits 5, 6 and 7 the name
       * flags. The byte is full, so another flag would need a second compact field.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* allowConnections */false), 2, 1<<2)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* current */false), 3, 1<<3)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* isNameQuoted */false), 5, 1<<5)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* isNameScripted */false), 6, 1<<6)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* isNameSurrogate */false), 7, 1<<7)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(/* outdated */false), 4, 1<<4)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(/* explicitIntrospectionLevel */null), 0, 3));

      @Override
      public boolean isAllowConnections() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1<<2));
      }

      @Override
      public void setAllowConnections(boolean allowConnections) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(allowConnections), 2, 1<<2);
      }

      private @Nullable String myComment = null;
      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        checkFrozen();
        // The comment may be null, so the nullable variant is used here, unlike setName.
        myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
      }

      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1<<3));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 3, 1<<3);
      }

      @Override
      public @Nullable Level getExplicitIntrospectionLevel() {
        // The level occupies two bits, so at most four encoded values, null included, can be told
        // apart. The shift and mask here must match the setter exactly.
        return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 0, 3);
      }

      private @NotNull Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
      @Override
      public @NotNull Grants<PgObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
        checkFrozen();
        myGrants = grants;
      }

      private long myIntrospectionStateNumber = 0L;
      @Override
      public long getIntrospectionStateNumber() {
        return myIntrospectionStateNumber;
      }

      @Override
      public void setIntrospectionStateNumber(long introspectionStateNumber) {
        checkFrozen();
        myIntrospectionStateNumber = introspectionStateNumber;
      }

      private int myModificationVersion = 0;
      @Override
      public int getModificationVersion() {
        return myModificationVersion;
      }

      @Override
      public void setModificationVersion(int modificationVersion) {
        checkFrozen();
        myModificationVersion = modificationVersion;
      }

      /**
       * The initial name is NO_NAME rather than null, which keeps getName non-null before any name
       * is set.
       */
      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = RsGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1<<5));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 1<<5);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1<<6));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 1<<6);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 1<<7));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 1<<7);
      }

      /**
       * Long.MIN_VALUE marks the object id as not yet assigned, and export and import rely on the
       * same value.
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
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 1<<4);
      }

      /**
       * This always returns null. The owner is reachable only through getOwnerRef and
       * getOwnerRefInfo.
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

      @Override
      public void setOwnerRef(@Nullable BasicReference ref) {
        myOwner = ref;
      }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Each property is written only when it differs from its default, and importProperties puts
       * the same default back for a missing key. For example, an objectId of Long.MIN_VALUE is
       * omitted here and restored as Long.MIN_VALUE on import. A default changed in one place must
       * change in the field initializer, here and in the import fallback together.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        boolean allowConnections = isAllowConnections();
        if (allowConnections) _consumer.accept("AllowConnections", PropertyConverter.export(allowConnections));
        String comment = getComment();
        if (comment != null) _consumer.accept("Comment", PropertyConverter.export(comment));
        boolean current = isCurrent();
        if (current) _consumer.accept("Current", PropertyConverter.export(current));
        Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (explicitIntrospectionLevel != null) _consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
        Grants<PgObjectGrant> grants = getGrants();
        // The grants are compared by value with the shared no-grants instance, so an empty set of
        // grants is not written.
        if (grants != null && !RsGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants())) _consumer.accept("Grants", PropertyConverter.export(grants));
        long introspectionStateNumber = getIntrospectionStateNumber();
        if (introspectionStateNumber != 0L) _consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
        String name = getName();
        // A name still equal to ModelConsts.NO_NAME counts as unset and is skipped, matching the
        // import fallback.
        if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        long objectId = getObjectId();
        // Long.MIN_VALUE is the "no object id" value, not a real id, so it is never exported.
        if (objectId != Long.MIN_VALUE) _consumer.accept("ObjectId", PropertyConverter.export(objectId));
        boolean outdated = isOutdated();
        if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));
        BasicReference owner = getOwnerRef();
        // The owner goes through the shared reference exporter under OWNER_REF rather than through
        // a plain name/value pair.
        RsGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, _consumer);
      }

      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * This is static and takes any RsDatabase, so it can fill objects of other implementations
       * too. All keys are read before any setter runs.
       */
      static void importProperties(@NotNull RsDatabase _obj, @NotNull NameValueGetter<String> _properties) {
        String allowConnections = _properties.get("AllowConnections");
        String comment = _properties.get("Comment");
        String current = _properties.get("Current");
        String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
        String grants = _properties.get("Grants");
        String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        // Every property is assigned, and absent keys fall back to defaults. An import therefore
        // replaces the object's previous state instead of merging into it.
        _obj.setAllowConnections(allowConnections != null ? PropertyConverter.importBoolean(allowConnections) : false);
        _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
        _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
        _obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) : PgObjectGrantController.INSTANCE.getNoGrants());
        _obj.setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // The owner reference is rebuilt from the object's own meta object and the same OWNER_REF
        // key used by export.
        _obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
      }

    }
  }
}
