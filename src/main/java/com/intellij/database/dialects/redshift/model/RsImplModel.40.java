package com.intellij.database.dialects.redshift.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Model element for a Redshift user. Field values live in the delegate, and every setter here
   * returns early when the value is unchanged, so modifying(true) is reached only for real edits.
   */
  static final class User extends BaseModel.BaseRegularElement<RsUser> implements RsUser {
    private User(@NotNull BaseFamily<User> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owning family's owner is always cast to Root. A user family owned by anything else fails
     * here with a ClassCastException.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<User>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Deserialization goes through the meta object's deserializer, not through the setters, so no
     * modifying call is made.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Users are leaves: no child families, so getChildren, getFamilies and familyOf all answer
     * empty or null.
     */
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
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only other users are ranked. Any other kind of element yields 0, meaning no preference
     * between them.
     */
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof RsUser ? RsGeneratedModelUtil.getDisplayOrder(this, (RsUser)other) : 0;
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
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind type) {
      return null;
    }

    @Override
    public @NotNull List<String> getConfig() {
      return getDelegate().getConfig();
    }

    /**
     * The early return needs both lists to be empty. Non-empty lists are not compared, so passing
     * a list with the same contents still marks the element modified.
     */
    @Override
    public void setConfig(@Nullable List<String> config) {
      if (config.isEmpty() && getConfig().isEmpty()) return;
      modifying(true);
      getDelegate().setConfig(config);
    }

    /**
     * Varargs form; it follows the same rule as the list form, so an empty call is skipped only
     * when the current config is also empty.
     */
    @Override
    public void setConfig(String... config) {
      setConfig(Arrays.asList(config));
    }

    @Override
    public long getConnectionLimit() {
      return getDelegate().getConnectionLimit();
    }

    @Override
    public void setConnectionLimit(long connectionLimit) {
      if (getConnectionLimit() == connectionLimit) return;
      modifying(true);
      getDelegate().setConnectionLimit(connectionLimit);
    }

    @Override
    public boolean isCreateDb() {
      return getDelegate().isCreateDb();
    }

    @Override
    public void setCreateDb(boolean createDb) {
      if (isCreateDb() == createDb) return;
      modifying(true);
      getDelegate().setCreateDb(createDb);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * Order matters: the old name part is captured before the delegate changes, so handleRename
     * can compare it with the new name.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes the name part too, so this setter follows the same capture-then-rename
     * sequence as setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted naming affects the name part as well, so it also goes through rename handling.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the other name flags, surrogacy does not trigger handleRename.
     */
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

    @Override
    public boolean isSuperRole() {
      return getDelegate().isSuperRole();
    }

    @Override
    public void setSuperRole(boolean superRole) {
      if (isSuperRole() == superRole) return;
      modifying(true);
      getDelegate().setSuperRole(superRole);
    }

    @Override
    public @Nullable String getValidUntil() {
      return getDelegate().getValidUntil();
    }

    /**
     * The value is a string, so it is compared with eq rather than by reference. A different
     * instance with equal content is not an edit.
     */
    @Override
    public void setValidUntil(@Nullable String validUntil) {
      if (RsGeneratedModelUtil.eq(getValidUntil(), validUntil)) return;
      modifying(true);
      getDelegate().setValidUntil(validUntil);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
