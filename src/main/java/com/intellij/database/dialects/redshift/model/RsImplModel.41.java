package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelIdIndex;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of the Redshift model. Its nested element classes keep their property values in
 * getDelegate(). Every setter returns early when the value is unchanged. Otherwise it calls
 * modifying(true) before writing, so an unchanged value never marks the model as modified.
 */
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Leaf element owned by Root. It has no families, so it never has children, and familyOf returns
   * null for every kind.
   */
  static final class Group extends BaseRegularElement<RsGroup> implements RsGroup {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.GROUP;
    }

    private Group(@NotNull BaseFamily<Group> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is cast to Root. A Group created in a family owned by
      // anything else fails here with ClassCastException.
      Root owner = (Root)getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Group> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Group>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Groups are ordered only against other groups. Any other kind of element compares as 0,
      // meaning no preference.
      return other instanceof RsGroup ? RsGeneratedModelUtil.getDisplayOrder(this, (RsGroup)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @Override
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

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      RsRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<Long> getMemberIds() {
      return getDelegate().getMemberIds();
    }

    @Override
    public void setMemberIds(@Nullable List<Long> memberIds) {
      // An empty list replacing an empty list counts as no change. Any other input is written and
      // marks the model modified, even a list equal to the current one.
      if (memberIds.isEmpty() && getMemberIds().isEmpty()) return;
      modifying(true);
      getDelegate().setMemberIds(memberIds);
    }

    @Override
    public void setMemberIds(Long... memberIds) {
      // Arrays.asList wraps the varargs array as a fixed-size list backed by that array. No
      // elements are copied.
      setMemberIds(Arrays.asList(memberIds));
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is captured before the delegate changes, because handleRename needs the
      // name as it was. Reordering these steps would pass the new name as the old one.
      if (getName().equals(name)) return;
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
      // Quoting is part of the name part, so toggling it goes through the same rename handling as
      // setName.
      if (isNameQuoted() == nameQuoted) return;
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
      // Scripted state also takes part in the name part, so it follows the same capture, write and
      // handleRename sequence.
      if (isNameScripted() == nameScripted) return;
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
      // Changing the surrogate flag does not call handleRename, unlike the other name-related
      // setters.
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
      modifying(true);
      getDelegate().setObjectId(objectId);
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

    /**
     * Lets callers outside this class run rename handling with an old name part they computed
     * themselves.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Namespace element owned by Root. It owns five naming-identifying families: casts, datashares,
   * external schemas, languages and schemas.
   */
  static final class Database extends BaseRegularElement<RsDatabase> implements RsDatabase, ModelIdIndex.Provider {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<Schema> mySchemas;
    private final BaseNamingIdentifyingFamily<ExternalSchema> myExternalSchemas;
    private final BaseNamingIdentifyingFamily<Language> myLanguages;
    private final BaseNamingIdentifyingFamily<Cast> myCasts;
    private final BaseNamingIdentifyingFamily<Datashare> myDatashares;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<Database> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Families are created once here and live as long as the database. The getters below return
      // these same instances, not copies.
      myCasts = new BaseNamingIdentifyingFamily<Cast>(this, ObjectKind.CAST, Cast::new);
      myDatashares = new BaseNamingIdentifyingFamily<Datashare>(this, ObjectKind.DATASHARE, Datashare::new);
      myExternalSchemas = new BaseNamingIdentifyingFamily<ExternalSchema>(this, ObjectKind.EXTERNAL_SCHEMA, ExternalSchema::new);
      myLanguages = new BaseNamingIdentifyingFamily<Language>(this, ObjectKind.LANGUAGE, Language::new);
      mySchemas = new BaseNamingIdentifyingFamily<Schema>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      Root owner = (Root)getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Database> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Database>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModNamespace)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come family by family, in the order given by getFamilies. With casts [c1] and
      // schemas [s1, s2], the result is c1, s1, s2.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order fixes the order of getChildren. A new list is built on every call.
      return Arrays.asList(myCasts, myDatashares, myExternalSchemas, myLanguages, mySchemas);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the five families holds an element.
      return !(myCasts.isEmpty() && myDatashares.isEmpty() && myExternalSchemas.isEmpty() && myLanguages.isEmpty() && mySchemas.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof RsDatabase ? RsGeneratedModelUtil.getDisplayOrder(this, (RsDatabase)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above schemas, so it has no schema of its own.
      return null;
    }

    @Override
    public @NotNull Database getDatabase() {
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsCast> getCasts() {
      return myCasts;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDatashare> getDatashares() {
      return myDatashares;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsExternalSchema> getExternalSchemas() {
      return myExternalSchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsLanguage> getLanguages() {
      return myLanguages;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only these five kinds map to a family. Any other kind, such as GROUP, yields null.
      if (kind == ObjectKind.CAST) return myCasts;
      if (kind == ObjectKind.DATASHARE) return myDatashares;
      if (kind == ObjectKind.EXTERNAL_SCHEMA) return myExternalSchemas;
      if (kind == ObjectKind.LANGUAGE) return myLanguages;
      if (kind == ObjectKind.SCHEMA) return mySchemas;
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
      // RsGeneratedModelUtil.eq compares the two values, so null versus null counts as unchanged
      // and the model is not marked modified.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      // A null level is an allowed value. Setting null over null is a no-op.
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
      // Equality relies on Grants.equals. Grants that compare equal leave the model unmodified.
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    /**
     * Read-only here: this class declares no setter for the introspection state number.
     */
    @Override
    public long getIntrospectionStateNumber() {
      return getDelegate().getIntrospectionStateNumber();
    }
  }
}
