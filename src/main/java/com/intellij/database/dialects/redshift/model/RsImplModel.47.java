package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Schema wrapper over a delegate. Each setter returns early when the value is unchanged, so
   * modifying is only signalled for real changes.
   */
  static final class SharedSchema extends BaseRegularElement<RsSharedSchema> implements RsSharedSchema {
    private boolean mySubstituted = false;

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      // An equal value returns before modifying, so no change is recorded for a no-op write.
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

    /**
     * The old name part must be taken before the delegate changes, because handleRename compares
     * it with the new one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      var oldName = BaseModel.computeNamePart(this);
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
      var oldName = BaseModel.computeNamePart(this);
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
      var oldName = BaseModel.computeNamePart(this);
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
    public boolean isNoSchemaOnly() {
      return getDelegate().isNoSchemaOnly();
    }

    @Override
    public void setNoSchemaOnly(boolean noSchemaOnly) {
      if (isNoSchemaOnly() == noSchemaOnly) return;
      modifying(true);
      getDelegate().setNoSchemaOnly(noSchemaOnly);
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

    /**
     * Same rule as in ExternalSchema: the flag stays on the wrapper and is reported through
     * modifying(false), unlike the delegate-backed properties.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted((BasicModSchema) this);
    }

    /**
     * Lets callers report a rename whose old name part they captured themselves.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * External schema of a Database. Its only child family holds external tables, kept under the
   * FOREIGN_TABLE kind.
   */
  static final class ExternalSchema extends BaseRegularElement<RsExternalSchema> implements RsExternalSchema {
    private boolean mySubstituted = false;

    /**
     * The only child family. getFamilies, hasChildren and familyOf all depend on it being the
     * single one.
     */
    private final BaseNamingFamily<ExternalTable> myExternalTables = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_TABLE, ExternalTable::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }

    /**
     * Private: instances come from the parent family, which passes itself and a stamp.
     */
    private ExternalSchema(@NotNull BaseFamily<ExternalSchema> parentFamily, int stamp) { super(parentFamily, stamp); }

    /**
     * The parent family's owner is assumed to be a Database. Creating this schema under any other
     * owner makes the cast fail.
     */
    @Override
    public @NotNull Database getParent() {
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<ExternalSchema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<ExternalSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Deserialization is delegated to the meta object's deserializer rather than written per
     * property here.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModNamespace) this, kind);
    }

    /**
     * Flattens every family's elements into one sequence. With one family this is just the
     * external tables.
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myExternalTables);
    }

    /**
     * True as soon as one external table exists. It reads only the single family.
     */
    public boolean hasChildren() {
      return (!myExternalTables.isEmpty());
    }

    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Ordering is only defined against another external schema. Any other element compares as 0,
     * as if equal.
     */
    public int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof RsExternalSchema ? RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalSchema) other) : 0;
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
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

    /**
     * An external schema is its own schema, so this never returns null here.
     */
    @Override
    public @Nullable RsExternalSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RsExternalTable> getExternalTables() {
      return myExternalTables;
    }

    /**
     * Only FOREIGN_TABLE maps to a family. Every other kind gives null, so callers must handle a
     * missing family.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.FOREIGN_TABLE) return myExternalTables;
      return null;
    }

    @Override
    public @Nullable Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    /**
     * Nullable values are compared with RsGeneratedModelUtil.eq rather than equals, so a null
     * current or new value is allowed here.
     */
    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDatabaseName() {
      return getDelegate().getDatabaseName();
    }

    @Override
    public void setDatabaseName(@Nullable String databaseName) {
      if (RsGeneratedModelUtil.eq(getDatabaseName(), databaseName)) return;
      modifying(true);
      getDelegate().setDatabaseName(databaseName);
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
    public @Nullable String getIamRole() {
      return getDelegate().getIamRole();
    }

    @Override
    public void setIamRole(@Nullable String iamRole) {
      if (RsGeneratedModelUtil.eq(getIamRole(), iamRole)) return;
      modifying(true);
      getDelegate().setIamRole(iamRole);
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
      // Setting a timestamp to the one already stored changes nothing and records no modification.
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

    /**
     * The old name part is computed before modifying and the delegate write, so handleRename gets
     * the name the element had. Computing it afterwards would give the new name twice.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name part, so toggling it goes through the same old-name capture and
     * rename handling as setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting is also part of the name part and is handled as a rename.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      var oldName = BaseModel.computeNamePart(this);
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
     * The element index is keyed by object id, so the entry under the old id is removed before the
     * delegate changes and a new one is added after. Reversing either step leaves a stale entry
     * under the old id, or registers the element under the id it is about to lose. Re-setting the
     * same id returns early, so the index is untouched.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // The index belongs to the owning database, looked up once so both index calls go to the
      // same one.
      Database parent = (Database) getDatabase();
      parent.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      parent.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public @Nullable String getPort() {
      return getDelegate().getPort();
    }

    @Override
    public void setPort(@Nullable String port) {
      if (RsGeneratedModelUtil.eq(getPort(), port)) return;
      modifying(true);
      getDelegate().setPort(port);
    }

    @Override
    public @Nullable String getRegion() {
      return getDelegate().getRegion();
    }

    @Override
    public void setRegion(@Nullable String region) {
      if (RsGeneratedModelUtil.eq(getRegion(), region)) return;
      modifying(true);
      getDelegate().setRegion(region);
    }

    @Override
    public int getSchemaKind() {
      return getDelegate().getSchemaKind();
    }

    /**
     * The schema kind is stored as a raw int. Any value is accepted, and only a different one
     * counts as a change.
     */
    @Override
    public void setSchemaKind(int schemaKind) {
      if (getSchemaKind() == schemaKind) return;
      modifying(true);
      getDelegate().setSchemaKind(schemaKind);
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * The substituted flag lives on this wrapper, not in the delegate, so copying or exporting the
     * delegate does not carry it. It calls modifying(false) where the delegate-backed setters call
     * modifying(true).
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted((BasicModSchema) this);
    }

    @Override
    public @Nullable String getUri() {
      return getDelegate().getUri();
    }

    @Override
    public void setUri(@Nullable String uri) {
      if (RsGeneratedModelUtil.eq(getUri(), uri)) return;
      modifying(true);
      getDelegate().setUri(uri);
    }
  }
}
