package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Model implementation for Redshift: the model's metadata, its static reference bindings,
// and the root element with its properties.
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Static fields initialize in textual order, so META exists before the static block below runs.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  /**
   * The storage is handed straight to BaseModel. This constructor is also the factory that META
   * uses.
   */
  protected RsImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @NotNull
  @Override
  public BasicMetaModel<RsModel> getMetaModel() {
    return META;
  }

  @NotNull
  @Override
  public RsRoot getRoot() {
    return myRoot;
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;
    LightRoot(@NotNull BasicMetaObject<RsRoot> meta) {
      super();
      // The meta argument must be the same instance as META. The check runs only when assertions
      // are enabled.
      assert META == meta : "Invalid meta passed";
    }

    @Nullable
    @Override
    public BasicModRoot getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<RsRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * Only stores the value; this class never computes the hash.
     */
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    public int getStoredHashCode() {
      return myHashCode;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<RsDatabase> getDatabases() {
      // The light root has no children. Each family getter returns the shared null family cast to
      // the expected type, which is consistent with hasChildren returning false.
      return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<RsSharedDatabase> getSharedDatabases() {
      return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<RsGroup> getGroups() {
      return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<RsUser> getUsers() {
      return (ModNamingIdentifyingFamily)BaseModel.NullFamily.INSTANCE;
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

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not an RsRoot compares as 0, meaning no ordering relative to this
      // root.
      return !(other instanceof RsRoot) ? 0 : RsGeneratedModelUtil.getDisplayOrder(this, (RsRoot)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return RsGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      // Casing is fixed to lower case, so setDefaultCasing below ignores its argument.
      return BasicNamespace.LOWER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Packs three properties into one byte. Date style uses bits 0-1 (mask 3), explicit
     * introspection level uses bits 2-3 (mask 12), and outdated uses bit 4 (mask 16). The masks
     * are disjoint, since 3 | 12 | 16 = 31, which leaves bits 5-7 free. A new packed property must
     * take a free range, and its getter and setter must repeat the same offset and mask. The
     * initial value encodes false, null, null, which are the same defaults that import applies and
     * export skips.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    @Nullable
    @Override
    public PgDateInputStyle getDateStyle() {
      return (PgDateInputStyle)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgBasePropertyConverter.T_PG_DATE_INPUT_STYLE);
    }

    @Override
    public void setDateStyle(@Nullable PgDateInputStyle dateStyle) {
      checkFrozen();
      // Rewrites only bits 0-1, leaving the level and outdated bits unchanged. The offset and mask
      // must stay identical to the ones in getDateStyle.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(dateStyle), 0, 3);
    }

    @NotNull
    private Dbms myDbms = validateDbms(Dbms.REDSHIFT);

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      checkFrozen();
      // Both the initial value and every later assignment go through validateDbms.
      myDbms = validateDbms(dbms);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      checkFrozen();
      // Rewrites only bits 2-3. The offset and mask must match getExplicitIntrospectionLevel.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 2, 12);
    }

    @NotNull
    private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

    @NotNull
    @Override
    public Grants<PgObjectGrant> getGrants() {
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

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      // Rewrites only bit 4. The offset and mask must match isOutdated.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
    }

    @Nullable
    private Version myServerVersion = null;

    @Nullable
    @Override
    public Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @NotNull
    private Map<String, PgTimeZone> myTimeZones = RsGeneratedModelUtil.immutable(Collections.<String, PgTimeZone>emptyMap());

    @NotNull
    @Override
    public Map<String, PgTimeZone> getTimeZones() {
      return myTimeZones;
    }

    @Override
    public void setTimeZones(@Nullable Map<String, PgTimeZone> timeZones) {
      checkFrozen();
      myTimeZones = RsGeneratedModelUtil.immutable(timeZones);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      PgDateInputStyle dateStyle = getDateStyle();
      if (dateStyle != null) {
        consumer.accept("DateStyle", PropertyConverter.export(dateStyle));
      }
      Dbms dbms = getDbms();
      // Properties equal to their defaults are not written: REDSHIFT here, and likewise no-grants,
      // 0, false, null and an empty map below. Import restores the same defaults, so the round
      // trip is lossless only while both sides agree.
      if (dbms != null && !RsGeneratedModelUtil.eq(dbms, Dbms.REDSHIFT)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) {
        consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      }
      Grants<PgObjectGrant> grants = getGrants();
      // Grants are written only when they differ from the controller's no-grants value, which is
      // also the field's initial value and the import default.
      if (grants != null && !RsGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants())) {
        consumer.accept("Grants", PropertyConverter.export(grants));
      }
      long introspectionStateNumber = getIntrospectionStateNumber();
      if (introspectionStateNumber != 0L) {
        consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
      Map<String, PgTimeZone> timeZones = getTimeZones();
      // No null check is done here; this relies on myTimeZones always holding a map.
      if (!timeZones.isEmpty()) {
        consumer.accept("TimeZones", PgBasePropertyConverter.exportMapOfStringPgTimeZone(timeZones));
      }
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every property is assigned, and absent names are reset to their defaults, so importing
     * replaces earlier state instead of merging into it. All raw strings are read before the first
     * setter runs. Each setter calls checkFrozen, so a frozen root fails on the first assignment.
     */
    static void importProperties(@NotNull RsRoot _obj, @NotNull NameValueGetter<String> _properties) {
      String dateStyle = _properties.get("DateStyle");
      String dbms = _properties.get("Dbms");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String grants = _properties.get("Grants");
      String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String timeZones = _properties.get("TimeZones");
      _obj.setDateStyle(dateStyle != null ? PgBasePropertyConverter.importPgDateInputStyle(dateStyle) : null);
      // A missing Dbms means REDSHIFT because export omits exactly that value. The two defaults
      // must stay equal, or a save and load would change the Dbms.
      _obj.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.REDSHIFT);
      _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) : PgObjectGrantController.INSTANCE.getNoGrants());
      // A missing state number reads back as 0, matching the value that export skips.
      _obj.setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      _obj.setTimeZones(timeZones != null ? PgBasePropertyConverter.importMapOfStringPgTimeZone(timeZones) : Collections.<String, PgTimeZone>emptyMap());
    }
  }

  /**
   * Field initializers run after the super constructor returns, so myRoot is still null during
   * BaseModel's construction. It is passed this before RsImplModel's constructor body has run.
   */
  private final Root myRoot = new Root(this);

  static {
    // Each call binds one reference meta to a meta object or another reference, plus the array of
    // meta objects accepted as its targets. Owner references point at users under the root.
    // Routine, type, operator and language references point at objects under the database.
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.META.getReference(RsDatabase.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightCast.META.getReference(RsCast.CAST_FUNCTION_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightCast.META.getReference(RsCast.SOURCE_TYPE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightDefType.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightCast.META.getReference(RsCast.TARGET_TYPE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightDefType.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightExternalSchema.META.getReference(RsExternalSchema.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.META.getReference(RsSchema.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightAggregate.META.getReference(RsAggregate.FINAL_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightAggregate.META.getReference(RsAggregate.TRANSITION_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightMatView.META.getReference(RsMatView.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightOperator.META.getReference(RsOperator.CALL_ROUTINE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightOperator.META.getReference(RsOperator.COMMUTE_OPERATOR_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightOperator.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightOperator.META.getReference(RsOperator.JOIN_ROUTINE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightOperator.META.getReference(RsOperator.NEGATE_OPERATOR_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightOperator.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightOperator.META.getReference(RsOperator.RESTRICT_ROUTINE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightRoutine.META.getReference(RsRoutine.LANGUAGE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightLanguage.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.META.getReference(RsTable.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    // The referenced key is bound relative to the foreign key's referenced-table reference, not a
    // fixed level, so it is looked up through that table.
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(RsForeignKey.REF_KEY_REF), false, LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(RsForeignKey.REF_TABLE_REF), new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightTable.LightKey.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(RsForeignKey.REF_TABLE_REF), false, LightRoot.LightDatabase.META, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightTable.META});
    RsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightView.META.getReference(RsView.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
    RsGeneratedModelUtil.bind(LightRoot.LightSharedDatabase.META.getReference(RsSharedDatabase.OWNER_REF), false, LightRoot.META, new BasicMetaObject[]{LightRoot.LightUser.META});
  }
}
