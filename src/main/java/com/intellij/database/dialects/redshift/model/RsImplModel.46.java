package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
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

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Schema whose persistent properties live in the delegate. Each setter compares first and marks
   * the element modified only on an actual change.
   */
  static final class Schema extends BaseRegularElement<RsSchema> implements RsSchema {
    private boolean mySubstituted = false;

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      // As in every setter here, an equal value returns before modifying(true), so only a real
      // change marks the element modified. Values that may be null are compared through
      // RsGeneratedModelUtil.eq.
      if (RsGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<PgObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public long getLastIntrospectionL1Xid() {
      return getDelegate().getLastIntrospectionL1Xid();
    }

    @Override
    public void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid) {
      if (getLastIntrospectionL1Xid() == lastIntrospectionL1Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL1Xid(lastIntrospectionL1Xid);
    }

    @Override
    public long getLastIntrospectionL2Xid() {
      return getDelegate().getLastIntrospectionL2Xid();
    }

    @Override
    public void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid) {
      if (getLastIntrospectionL2Xid() == lastIntrospectionL2Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL2Xid(lastIntrospectionL2Xid);
    }

    @Override
    public long getLastIntrospectionL3Xid() {
      return getDelegate().getLastIntrospectionL3Xid();
    }

    @Override
    public void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid) {
      if (getLastIntrospectionL3Xid() == lastIntrospectionL3Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL3Xid(lastIntrospectionL3Xid);
    }

    @Override
    public @Nullable Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (RsGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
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
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, so handleRename receives the
      // previous name. Taking it afterwards would pass the new name as the old one.
      var oldName = computeNamePart(this);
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
      // Quoting changes how the name part is formed, so it is handled as a rename, with the old
      // name part taken before the change.
      var oldName = computeNamePart(this);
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
      // As with quoting, scripting feeds into the name part, so the old part is captured first and
      // passed to handleRename.
      var oldName = computeNamePart(this);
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

    /**
     * The identity index is keyed by object id. The element is removed under its old id before the
     * delegate changes and added back under the new one. Reversing the order would leave a stale
     * entry under the old id. An unchanged id returns early and leaves the index untouched.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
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
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    public boolean isSubstituted() { return mySubstituted; }

    /**
     * Substitution is kept in this object's own field, not in the delegate. Unlike the stored
     * properties, it calls modifying with false. The helper runs after the field is set, so it
     * sees the new value.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted((PgBaseSchema)this);
    }

    /**
     * Resolves the stored owner reference through OWNER_REF. The result may be null, for instance
     * when no reference is stored.
     */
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

    /**
     * The reference is simplified before the comparison. A reference that simplifies to the stored
     * one neither marks the element modified nor replaces it.
     */
    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Element of kind EXTERNAL_SCHEMA under a SharedDatabase. It holds shared functions and shared
   * tables as two naming families, both owned by this element.
   */
  static final class SharedSchema extends BaseRegularElement<RsSharedSchema> implements RsSharedSchema {
    private final BaseNamingFamily<SharedTable> mySharedTables;
    private final BaseNamingFamily<SharedFunction> mySharedFunctions =
      new BaseNamingFamily<>(this, ObjectKind.FOREIGN_FUNCTION, SharedFunction::new);
    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }

    private SharedSchema(@NotNull BaseFamily<SharedSchema> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // The tables family is built here and the functions family in its field initializer. Both
      // take this element as owner, and both exist before the constructor returns.
      mySharedTables = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_TABLE, SharedTable::new);
    }

    @Override
    public @NotNull SharedDatabase getParent() {
      // The owner of the parent family is cast to SharedDatabase, so this schema must only be
      // placed in a family owned by one.
      return (SharedDatabase)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SharedSchema> getParentFamily() {
      return (BaseNamingFamily<SharedSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * Children by kind are delegated to the shared helper, which treats this element as a
     * namespace.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModNamespace)this, kind);
    }

    /**
     * Flattens the families in the order given by getFamilies.
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * The order of this list sets the order of getChildren, so shared functions are listed before
     * shared tables.
     */
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySharedFunctions, mySharedTables);
    }

    /**
     * Both families are checked directly, so answering does not iterate any children.
     */
    public boolean hasChildren() {
      return !mySharedFunctions.isEmpty() || !mySharedTables.isEmpty();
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

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a shared schema gives 0, meaning no order relative to it.
      if (!(other instanceof RsSharedSchema)) return 0;

      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedSchema)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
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
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A shared schema is its own schema, so a lookup of the enclosing schema ends at this element.
     */
    @Override
    public @Nullable RsSharedSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RsSharedFunction> getSharedFunctions() {
      return mySharedFunctions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RsSharedTable> getSharedTables() {
      return mySharedTables;
    }

    /**
     * Only FOREIGN_FUNCTION and FOREIGN_TABLE map to a family; any other kind yields null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.FOREIGN_FUNCTION) {
        return mySharedFunctions;
      }
      if (kind == ObjectKind.FOREIGN_TABLE) {
        return mySharedTables;
      }
      return null;
    }

    @Override
    public @Nullable Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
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
    public @Nullable Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (RsGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }
  }
}
