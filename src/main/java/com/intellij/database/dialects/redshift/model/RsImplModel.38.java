package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  public static final BasicMetaModel<@NotNull RsModel> META = new
        BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightUser extends LightBaseRegularElement implements RsUser {
      /**
       * The defaults here must match the ones exportProperties skips and importProperties falls
       * back to. If they differ, a value equal to one default is dropped on export and comes back
       * as another on import.
       */
      static final BasicMetaProperty<RsUser, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(LightUser.COMMENT,
            null,
            BasicNamedElement::getComment,
            BasicModNamedElement::setComment, 2, Level.L2),
        new BasicMetaProperty<>(LightUser.CONFIG,
            Collections.<String>emptyList(),
            PgBaseRole::getConfig,
            PgBaseRole::setConfig, 0, Level.L2),
        new BasicMetaProperty<>(LightUser.CONNECTION_LIMIT,
            -1L,
            PgBaseRole::getConnectionLimit,
            PgBaseRole::setConnectionLimit, 0, Level.L2),
        new BasicMetaProperty<>(LightUser.CREATE_DB,
            false,
            PgBaseRole::isCreateDb,
            PgBaseRole::setCreateDb, 0, Level.L2),
        new BasicMetaProperty<>(LightUser.NAME,
            ModelConsts.NO_NAME,
            BasicNamedElement::getName,
            BasicModNamedElement::setName, 0, null),
        new BasicMetaProperty<>(LightUser.NAME_QUOTED,
            false,
            BasicNamedElement::isNameQuoted,
            BasicModNamedElement::setNameQuoted, 0, null),
        new BasicMetaProperty<>(LightUser.NAME_SCRIPTED,
            false,
            BasicNamedElement::isNameScripted,
            BasicModNamedElement::setNameScripted, 0, null),
        new BasicMetaProperty<>(LightUser.NAME_SURROGATE,
            false,
            BasicNamedElement::isNameSurrogate,
            BasicModNamedElement::setNameSurrogate, 0, null),
        new BasicMetaProperty<>(LightUser.OBJECT_ID,
            Long.MIN_VALUE,
            BasicIdentifiedElement::getObjectId,
            BasicModIdentifiedElement::setObjectId, 1, null),
        new BasicMetaProperty<>(LightUser.OUTDATED,
            false,
            BasicElement::isOutdated,
            BasicModElement::setOutdated, 1, null),
        new BasicMetaProperty<>(LightUser.SUPER_ROLE,
            false,
            PgBaseRole::isSuperRole,
            PgBaseRole::setSuperRole, 0, Level.L2),
        new BasicMetaProperty<>(LightUser.VALID_UNTIL,
            null,
            PgBaseRole::getValidUntil,
            PgBaseRole::setValidUntil, 0, Level.L2),
      };
      static final BasicMetaProperty<RsUser, ?>[] _REFERENCES = null;
      static BasicMetaObject<RsUser> META = new BasicMetaObject<>(
          ObjectKind.USER, RsUser.class, RsImplModel.LightRoot.LightUser::new,
          RsImplModel.LightRoot.LightUser::importProperties,
          _PROPERTIES, _REFERENCES, null, Level.L2
      );
      @Override
      public boolean isSuperRole() {
        // The super-role flag is bit 0 of _compact0: offset 0, mask 1.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }
      @Override
      public void setSuperRole(boolean superRole) {
        // Checked before the write, so a frozen user is left unchanged.
        checkFrozen();
        // The result is cast back to byte; this is safe only while every packed field's mask stays
        // below 256.
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(superRole), 0, 1);
      }
      private @Nullable String myValidUntil = null;
      @Override
      public @Nullable String getValidUntil() {
        return myValidUntil;
      }
      @Override
      public void setValidUntil(@Nullable String validUntil) {
        checkFrozen();
        // Null is stored as is, meaning no expiry value.
        myValidUntil = RsGeneratedModelUtil.deduplicateNullable(validUntil);
      }
      /**
       * Users have no child families; their meta object lists no child kinds.
       */
      public boolean hasChildren() {
        return false;
      }
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        List<String> config = getConfig();
        // An empty config is not written; import turns a missing key back into an empty list.
        if (!config.isEmpty()) consumer.accept("Config", PropertyConverter.exportListOfString(config));
        long connectionLimit = getConnectionLimit();
        if (connectionLimit != -1) consumer.accept("ConnectionLimit", PropertyConverter.export(connectionLimit));
        boolean createDb = isCreateDb();
        if (createDb) consumer.accept("CreateDb", PropertyConverter.export(createDb));
        String name = getName();
        // A null name or NO_NAME is not written; import restores NO_NAME when the key is absent.
        if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        boolean superRole = isSuperRole();
        if (superRole) consumer.accept("SuperRole", PropertyConverter.export(superRole));
        String validUntil = getValidUntil();
        // A null ValidUntil is not written, and import restores null when the key is absent.
        if (validUntil != null) consumer.accept("ValidUntil", PropertyConverter.export(validUntil));
      }
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }
      /**
       * Sets every property, so a key missing from the input resets that property to its default
       * instead of keeping the previous value. This is static so it can fill any RsUser, not only
       * a LightUser.
       */
      static void importProperties(@NotNull RsUser _obj, @NotNull NameValueGetter<String> _properties) {
        String config = _properties.get("Config");
        String connectionLimit = _properties.get("ConnectionLimit");
        String createDb = _properties.get("CreateDb");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        String superRole = _properties.get("SuperRole");
        String validUntil = _properties.get("ValidUntil");
        _obj.setConfig(config != null ? PropertyConverter.importListOfString(config) : Collections.emptyList());
        // A missing limit becomes -1, the same value export leaves out, so an unlimited user
        // round-trips.
        _obj.setConnectionLimit(connectionLimit != null ? PropertyConverter.importLong(connectionLimit) : -1);
        _obj.setCreateDb(createDb != null ? PropertyConverter.importBoolean(createDb) : false);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        // Long.MIN_VALUE is the "no object id" value that export leaves out.
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
        _obj.setValidUntil(validUntil != null ? PropertyConverter.importString(validUntil) : null);
      }
      public @NotNull BasicMetaObject<RsUser> getMetaObject() {
        return META;
      }
    }

    /**
     * The order of child kinds here is databases, shared databases, groups, users.
     * Root.getFamilies uses the same order.
     */
    static BasicMetaObject<RsRoot> META = new BasicMetaObject<>(
        ObjectKind.ROOT, RsRoot.class, RsImplModel.LightRoot::new, RsImplModel.LightRoot::importProperties,
        _PROPERTIES, _REFERENCES, new BasicMetaObject[] {
          LightDatabase.META, LightSharedDatabase.META, LightGroup.META, LightUser.META
        }, Level.L1
    );
    /**
     * Packs three fields into one byte as (shift, mask) pairs: a false flag at bit 4 (mask 16),
     * and two null enums at bits 2–3 (mask 12) and bits 0–1 (mask 3). The masks must not overlap.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    @Override
    public @NotNull BasicMetaObject<RsRoot> getMetaObject() {
      return META;
    }
  }

  static final class Root extends BaseRoot<@NotNull RsRoot> implements RsRoot {
    private final BaseNamingIdentifyingFamily<@NotNull Database> myDatabases =
        new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    private final BaseNamingIdentifyingFamily<@NotNull SharedDatabase> mySharedDatabases =
        new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_DATABASE, SharedDatabase::new);
    private final BaseNamingIdentifyingFamily<@NotNull User> myUsers;
    private final BaseNamingIdentifyingFamily<@NotNull Group> myGroups =
        new BaseNamingIdentifyingFamily<>(this, ObjectKind.GROUP, Group::new);
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }
    private Root(@NotNull RsImplModel model) {
      super(model);
      // Field initializers run after super(model) and before this line. So the database,
      // shared-database and group families are created before the user family.
      myUsers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.USER, User::new);
    }
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsRoot) getDelegate()).exportProperties(consumer);
    }
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Goes through LightRoot.META, so the light and modifiable roots read the same keys.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Keep this order the same as the child kinds in LightRoot.META. getChildren walks the
      // families in this order.
      return Arrays.asList(myDatabases, mySharedDatabases, myGroups, myUsers);
    }
    public boolean hasChildren() {
      // Must agree with getFamilies: true when any of the four families holds an element.
      return !myDatabases.isEmpty() || !mySharedDatabases.isEmpty() || !myGroups.isEmpty() || !myUsers.isEmpty();
    }
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors(this);
    }
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // An element that is not an RsRoot ranks as equal (0) rather than being ordered.
      if (!(other instanceof RsRoot)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsRoot) other);
    }
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate, forPath, normalize);
    }
    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }
    /**
     * Always lower casing. setDefaultCasing ignores its argument, so this value cannot change.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.LOWER_CASING;
    }
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the default casing is fixed, nothing to store
    }
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A root with no parent has no database and returns null.
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Shares LightRoot.META, so both root forms expose the same property set and child kinds.
      return LightRoot.META;
    }
    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDatabase> getDatabases() {
      return myDatabases;
    }
    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsSharedDatabase> getSharedDatabases() {
      return mySharedDatabases;
    }
  }
}
