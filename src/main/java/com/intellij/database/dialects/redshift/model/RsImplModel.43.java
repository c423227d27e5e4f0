package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model implementation. Its nested element classes wrap delegates, and every setter
 * notifies the model before writing.
 */
final class RsImplModel extends BaseModel implements RsModel {

  /**
   * A shared database element. It keeps its own id index for identified elements registered
   * through getIndex().
   */
  static final class SharedDatabase extends BaseRegularElement<RsSharedDatabase> implements RsSharedDatabase, ModelIdIndex.Provider {
    /**
     * Owned by this element, and the same instance is returned on every call to getIndex().
     */
    private final ModelIdIndex myIdIndex = new ModelIdIndex();
    private boolean mySubstituted;

    @Override
    public void setSharedDatabaseType(@NotNull RsSharedDatabaseType sharedDatabaseType) {
      // Setting an equal value returns early, so modifying() is never called and no change is
      // recorded. The other setters follow the same pattern.
      if (getSharedDatabaseType().equals(sharedDatabaseType)) return;
      modifying(true);
      getDelegate().setSharedDatabaseType(sharedDatabaseType);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // Unlike the other setters, this passes false to modifying(). The flag lives in this
      // wrapper, not in the delegate.
      modifying(false);
      mySubstituted = substituted;
      // Runs only after the field is updated, so the helper sees the new substituted state.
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
      // References are simplified before the comparison, so two spellings of the same owner count
      // as equal and do not mark the element modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);

      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    public ModelIdIndex getIndex() {
      return myIdIndex;
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull RsRoot getParent() {
      return getParent_2();
    }
  }

  /**
   * A language of a Database. It is a leaf: it has no child families and no children.
   */
  static final class Language extends BaseRegularElement<RsLanguage> implements RsLanguage {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.LANGUAGE;
    }

    private Language(@NotNull BaseModel.BaseFamily<Language> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Database getParent() {
      // The cast assumes languages are only created in families owned by a Database.
      return (Database)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<Language> getParentFamily() {
      // The cast relies on the parent family being a naming and identifying family, as it is
      // created for languages.
      return (BaseModel.BaseNamingIdentifyingFamily<Language>)super.getParentFamily();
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
      // Properties are read through the meta object's deserializer, not by setters declared here.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, which matches hasChildren() returning false and familyOf() returning null.
      return JBIterable.empty();
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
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

    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only other languages have a defined relative order
      if (!(other instanceof RsLanguage)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsLanguage)other);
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
    public @Nullable BasicSchema getSchema() {
      RsDatabase database = getDatabase();
      // Without a database there is no schema, so this returns null instead of failing.
      return database != null ? database.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A language owns no families, so every kind gets null.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compared with RsGeneratedModelUtil.eq because either side may be null.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getHandlerName() {
      return getDelegate().getHandlerName();
    }

    @Override
    public void setHandlerName(@Nullable String handlerName) {
      if (RsGeneratedModelUtil.eq(getHandlerName(), handlerName)) return;
      modifying(true);
      getDelegate().setHandlerName(handlerName);
    }

    @Override
    public @Nullable String getHandlerSchema() {
      return getDelegate().getHandlerSchema();
    }

    @Override
    public void setHandlerSchema(@Nullable String handlerSchema) {
      if (RsGeneratedModelUtil.eq(getHandlerSchema(), handlerSchema)) return;
      modifying(true);
      getDelegate().setHandlerSchema(handlerSchema);
    }

    @Override
    public @Nullable String getInlineHandlerName() {
      return getDelegate().getInlineHandlerName();
    }

    @Override
    public void setInlineHandlerName(@Nullable String inlineHandlerName) {
      if (RsGeneratedModelUtil.eq(getInlineHandlerName(), inlineHandlerName)) return;
      modifying(true);
      getDelegate().setInlineHandlerName(inlineHandlerName);
    }

    @Override
    public @Nullable String getInlineHandlerSchema() {
      return getDelegate().getInlineHandlerSchema();
    }

    @Override
    public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
      if (RsGeneratedModelUtil.eq(getInlineHandlerSchema(), inlineHandlerSchema)) return;
      modifying(true);
      getDelegate().setInlineHandlerSchema(inlineHandlerSchema);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;

      // The old name part is captured before the delegate changes. handleRename then gets the
      // previous name together with the element that already carries the new one.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Quoting changes the computed name part, so toggling it is handled as a rename, with the
      // old part captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Same as for quoting: the scripted flag is part of the name part, so it goes through
      // handleRename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Unlike the other name flags, the surrogate flag does not trigger handleRename.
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
      // Re-register the element in the database's id index under its new id
      Database database = (Database)getDatabase();
      // Unregistering has to happen before the delegate changes, while getObjectId() still returns
      // the old id. Otherwise the index keeps a stale entry under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // By now getObjectId() returns the new id, so the element is indexed under the value just
      // stored.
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
    public boolean isTrusted() {
      return getDelegate().isTrusted();
    }

    @Override
    public void setTrusted(boolean trusted) {
      if (isTrusted() == trusted) return;
      modifying(true);
      getDelegate().setTrusted(trusted);
    }

    @Override
    public @Nullable String getValidatorName() {
      return getDelegate().getValidatorName();
    }

    @Override
    public void setValidatorName(@Nullable String validatorName) {
      if (RsGeneratedModelUtil.eq(getValidatorName(), validatorName)) return;
      modifying(true);
      getDelegate().setValidatorName(validatorName);
    }

    @Override
    public @Nullable String getValidatorSchema() {
      return getDelegate().getValidatorSchema();
    }

    @Override
    public void setValidatorSchema(@Nullable String validatorSchema) {
      if (RsGeneratedModelUtil.eq(getValidatorSchema(), validatorSchema)) return;
      modifying(true);
      getDelegate().setValidatorSchema(validatorSchema);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
