package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model classes; each element stores its state in a delegate and marks itself modified
 * only when a setter actually changes a value.
 */
final class RsImplModel extends BaseModel implements RsModel {

  /**
   * External schema element whose owner is held as a reference and resolved to a role on demand.
   */
  static final class ExternalSchema extends BaseRegularElement<RsExternalSchema> implements RsExternalSchema {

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
      // The reference is simplified before the comparison, so setting an equivalent reference in
      // another form is a no-op and does not mark the element modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      // The modified mark is raised before the delegate is written, the same order every setter
      // here follows.
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  /**
   * Type element of kind OBJECT_TYPE whose only child family is its attributes, of kind
   * OBJECT_ATTRIBUTE.
   */
  static final class DefType extends BaseRegularElement<RsDefType> implements RsDefType {

    private final BasePositioningNamingFamily<DefTypeAttribute> myAttributes =
      new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }

    private DefType(@NotNull BaseFamily<DefType> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a type must always live in a schema's
      // family.
      return ((Schema)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<DefType>)super.getParentFamily();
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
      // Properties are read back through the meta object's deserializer, not through the
      // individual setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the concatenation of all families, which here means just the attributes.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myAttributes);
    }

    public boolean hasChildren() {
      return !myAttributes.isEmpty();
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
      // Elements of any other type are given no relative order (0) rather than being compared.
      if (!(other instanceof RsDefType)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsDefType)other);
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null instead of failing when there is no parent.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsDefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Attributes are the only child family; every other kind yields null.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // A null-tolerant comparison is used because both values may be null; setName and setSubKind
      // can use equals() since their current values are @NotNull.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (RsGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @Nullable String getDefinition() {
      return getDelegate().getDefinition();
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (RsGeneratedModelUtil.eq(getDefinition(), definition)) return;
      modifying(true);
      getDelegate().setDefinition(definition);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was; capturing it later would pass the new name.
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
      // Quoting changes the name part too, so this setter follows the same capture, write and
      // rename sequence as setName.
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
      // Scripting is treated as part of the name as well and triggers rename handling;
      // setNameSurrogate below does not.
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
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id also skips the unregister/register round trip on the
      // index.
      if (getObjectId() == objectId) return;
      // the database index is keyed by object id, so re-register under the new id
      Database database = (Database)getDatabase();
      // Unregistering must happen while the delegate still holds the old id; after the write
      // below, getObjectId() returns the new id, which is what gets registered.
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

    @Override
    public @NotNull PgDataTypeSubKind getSubKind() {
      return getDelegate().getSubKind();
    }

    @Override
    public void setSubKind(@NotNull PgDataTypeSubKind subKind) {
      if (getSubKind().equals(subKind)) return;
      modifying(true);
      getDelegate().setSubKind(subKind);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

  }

}
