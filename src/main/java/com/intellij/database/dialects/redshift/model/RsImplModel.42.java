package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelIdIndex;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * A database element. Its properties are stored in the delegate, and each real change is
   * preceded by a call to modifying. It also holds the id index for its elements.
   */
  static final class Database extends BaseModel.BaseRegularElement<RsDatabase> implements RsDatabase, ModelIdIndex.Provider {
    private boolean mySubstituted = false;

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      // Each setter returns early on an equal value, so a no-op call does not mark the model as
      // modified.
      if (getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      getDelegate().setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public int getModificationVersion() {
      return getDelegate().getModificationVersion();
    }

    @Override
    public void setModificationVersion(int modificationVersion) {
      if (getModificationVersion() == modificationVersion) return;
      modifying(true);
      getDelegate().setModificationVersion(modificationVersion);
    }

    @Override
    public @NotNull String getName() {
      var ret = getNameImpl();
      if (ret == null) {
        $$$reportNull$$$0(23); // ret
      }
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(24); // name
      }
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes. handleRename needs the name
      // as it was to update whatever was keyed by it.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so the old value is taken before the change and handed
      // to handleRename, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting also affects the name part, so the pre-change value is captured first, as in
      // setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      var database = getDatabase();
      // The element is unregistered under its current id before the change and registered under
      // the new one after it. Swapping these steps would leave the index with a stale entry under
      // the old id and no entry under the new one.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // Unlike the other setters, this passes false to modifying. The flag lives in a field of
      // this element rather than in the delegate.
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted((BasicModNamespace)this);
    }

    public @Nullable PgBaseRole getOwner() {
      return (PgBaseRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. A reference that simplifies to the
      // stored one then counts as no change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    /**
     * This is the index of elements by object id. setObjectId keeps it in step with the delegate's
     * id.
     */
    private final ModelIdIndex myIdIndex = new ModelIdIndex();

    public ModelIdIndex getIndex() {
      return myIdIndex;
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(25); // oldName
      }
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    // Throws for a null passed to a @NotNull parameter or returned from a @NotNull method.
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 20:
        case 22:
        case 24:
        case 25:
          // Codes 1, 5, 6, 11, 20, 22, 24 and 25 are null arguments and get three format
          // arguments. Every other code is a null return value and gets two. For 24 the message is
          // "Argument for @NotNull parameter 'name' of
          // com/intellij/database/dialects/redshift/model/RsImplModel$Database.setName must not be
          // null".
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          // For 23 the message reads "@NotNull method
          // com/intellij/database/dialects/redshift/model/RsImplModel$Database.getName must not
          // return null".
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int length;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 20:
        case 22:
        case 24:
        case 25:
          length = 3;
          break;
        default:
          length = 2;
          break;
      }
      Object[] args = new Object[length];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 11:
          args[0] = "other";
          break;
        case 20:
          args[0] = "kind";
          break;
        case 22:
          args[0] = "grants";
          break;
        case 24:
          args[0] = "name";
          break;
        case 25:
          args[0] = "oldName";
          break;
        default:
          args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$Database";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 20:
        case 22:
        case 24:
        case 25:
          args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$Database";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getDasChildren";
          break;
        case 8:
          args[1] = "getChildren";
          break;
        case 9:
          args[1] = "getFamilies";
          break;
        case 10:
          args[1] = "getPredecessors";
          break;
        case 12:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getDisplayName";
          break;
        case 14:
          args[1] = "getDatabase";
          break;
        case 15:
          args[1] = "getCasts";
          break;
        case 16:
          args[1] = "getDatashares";
          break;
        case 17:
          args[1] = "getExternalSchemas";
          break;
        case 18:
          args[1] = "getLanguages";
          break;
        case 19:
          args[1] = "getSchemas";
          break;
        case 21:
          args[1] = "getGrants";
          break;
        case 23:
          args[1] = "getName";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 11:
          args[2] = "getDisplayOrder";
          break;
        case 20:
          args[2] = "familyOf";
          break;
        case 22:
          args[2] = "setGrants";
          break;
        case 24:
          args[2] = "setName";
          break;
        case 25:
          args[2] = "handleRename";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 20:
        case 22:
        case 24:
        case 25:
          // Argument codes raise IllegalArgumentException and return-value codes raise
          // IllegalStateException.
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }

  /**
   * A shared database element of kind EXTERNAL_DATABASE. Its only child family is its external
   * schemas. It also holds its own id index.
   */
  static final class SharedDatabase extends BaseModel.BaseRegularElement<RsSharedDatabase> implements RsSharedDatabase, ModelIdIndex.Provider {
    private boolean mySubstituted = false;
    private final BaseModel.BaseNamingFamily<SharedSchema> mySchemas;
    private final ModelIdIndex myIdIndex = new ModelIdIndex();

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_DATABASE;
    }

    private SharedDatabase(@NotNull BaseModel.BaseFamily<SharedDatabase> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // The schema family is created with this element as owner, and SharedSchema::new builds its
      // members.
      mySchemas = new BaseModel.BaseNamingFamily<>(this, ObjectKind.EXTERNAL_SCHEMA, SharedSchema::new);
    }

    public @NotNull Root getParent_2() {
      // The parent family's owner is cast to Root. An owner of any other type makes this throw
      // ClassCastException.
      var owner = (Root)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2); // ret
      }
      return owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<SharedDatabase> getParentFamily() {
      var ret = (BaseModel.BaseNamingIdentifyingFamily<SharedDatabase>)super.getParentFamily();
      if (ret == null) {
        $$$reportNull$$$0(3); // ret
      }
      return ret;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      var ret = getParent_2();
      if (ret == null) {
        $$$reportNull$$$0(4); // ret
      }
      return ret;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5); // consumer
      }
      ((RsSharedDatabase)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6); // _properties
      }
      // Properties are read through the meta object's deserializer rather than field by field.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      var ret = RsGeneratedModelUtil.getDasChildren((BasicModNamespace)this, kind);
      if (ret == null) {
        $$$reportNull$$$0(7); // ret
      }
      return ret;
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // The children are the members of every family concatenated in family order. Since there is
      // one family, these are the schemas.
      var ret = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (ret == null) {
        $$$reportNull$$$0(8); // ret
      }
      return ret;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This is a fixed single-element list, so callers cannot add families through it.
      var ret = Collections.<BaseModel.BaseNamingFamily<? extends BasicModElement>>singletonList(mySchemas);
      if (ret == null) {
        $$$reportNull$$$0(9); // ret
      }
      return ret;
    }

    public boolean hasChildren() {
      // Only the schema family is checked, because it is the only family this element has.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      var ret = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (ret == null) {
        $$$reportNull$$$0(10); // ret
      }
      return ret;
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11); // other
      }
      // Elements that are not shared databases have no defined order relative to this one and
      // compare as 0.
      if (!(other instanceof RsSharedDatabase)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedDatabase)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      var ret = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
      if (ret == null) {
        $$$reportNull$$$0(12); // ret
      }
      return ret;
    }

    public @NotNull String getDisplayName() {
      var ret = RsGeneratedModelUtil.getDisplayName(this);
      if (ret == null) {
        $$$reportNull$$$0(13); // ret
      }
      return ret;
    }

    public boolean isCurrent() {
      return RsGeneratedModelUtil.isCurrent(this);
    }

    @Override
    public void setCurrent(boolean current) {
      RsGeneratedModelUtil.setCurrent(this, current);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A shared database sits above schemas, so it has no enclosing schema.
      return null;
    }

    @Override
    public @NotNull SharedDatabase getDatabase() {
      if (this == null) {
        $$$reportNull$$$0(14); // ret
      }
      // A shared database is its own database, so id lookups in setObjectId go to this element's
      // index.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RsSharedSchema> getSchemas() {
      if (mySchemas == null) {
        $$$reportNull$$$0(15); // ret
      }
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(16); // kind
      }
      // Only EXTERNAL_SCHEMA maps to a family. Every other kind gives null.
      if (kind == ObjectKind.EXTERNAL_SCHEMA) {
        return mySchemas;
      }
      return null;
    }

    @Override
    public boolean isAllowConnections() {
      return getDelegate().isAllowConnections();
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
      if (isAllowConnections() == allowConnections) return;
      modifying(true);
      getDelegate().setAllowConnections(allowConnections);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Nullable values are compared with eq, so null to null counts as unchanged.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDatashareAccount() {
      return getDelegate().getDatashareAccount();
    }

    @Override
    public void setDatashareAccount(@Nullable String datashareAccount) {
      if (RsGeneratedModelUtil.eq(getDatashareAccount(), datashareAccount)) return;
      modifying(true);
      getDelegate().setDatashareAccount(datashareAccount);
    }

    @Override
    public @Nullable String getDatashareName() {
      return getDelegate().getDatashareName();
    }

    @Override
    public void setDatashareName(@Nullable String datashareName) {
      if (RsGeneratedModelUtil.eq(getDatashareName(), datashareName)) return;
      modifying(true);
      getDelegate().setDatashareName(datashareName);
    }

    @Override
    public @Nullable String getDatashareNamespace() {
      return getDelegate().getDatashareNamespace();
    }

    @Override
    public void setDatashareNamespace(@Nullable String datashareNamespace) {
      if (RsGeneratedModelUtil.eq(getDatashareNamespace(), datashareNamespace)) return;
      modifying(true);
      getDelegate().setDatashareNamespace(datashareNamespace);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<PgObjectGrant> getGrants() {
      var ret = getDelegate().getGrants();
      if (ret == null) {
        $$$reportNull$$$0(17); // ret
      }
      return ret;
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      if (grants == null) {
        $$$reportNull$$$0(18); // grants
      }
      // The null check above runs first, so equals is never reached with a null argument.
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public int getModificationVersion() {
      return getDelegate().getModificationVersion();
    }

    @Override
    public void setModificationVersion(int modificationVersion) {
      if (getModificationVersion() == modificationVersion) return;
      modifying(true);
      getDelegate().setModificationVersion(modificationVersion);
    }

    @Override
    public @NotNull String getName() {
      var ret = getNameImpl();
      if (ret == null) {
        $$$reportNull$$$0(19); // ret
      }
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(20); // name
      }
      if (getName().equals(name)) return;
      // The name part is captured before the delegate is updated, because handleRename has to see
      // the old name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part, so the old one is captured before the delegate changes.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The name part is captured before the scripted flag changes and passed to handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      var database = getDatabase();
      // The old id is dropped from the index before the delegate changes and the new id is added
      // after it. getDatabase() returns this element, so this is its own index.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull RsSharedDatabaseType getSharedDatabaseType() {
      var ret = getDelegate().getSharedDatabaseType();
      if (ret == null) {
        $$$reportNull$$$0(21); // ret
      }
      return ret;
    }
  }
}
