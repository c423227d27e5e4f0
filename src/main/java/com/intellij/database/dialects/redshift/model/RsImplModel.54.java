package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("all")
final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model element for a column of a shared table. It is a leaf: it has no children or child
   * families, and its values are held in a delegate.
   */
  static final class SharedTableColumn extends BaseRegularElement<RsSharedTableColumn> implements RsSharedTableColumn {
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private SharedTableColumn(@NotNull BaseFamily<SharedTableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    public @NotNull SharedTable getParent() {
      // The owner of the family holding this column is always cast to SharedTable, so columns may
      // only be placed in a shared table's families.
      return (SharedTable)getParentFamily().owner;
    }

    public @Nullable BasicMajorObject getMajorObject() {
      // Returns the nearest enclosing major object, or null if no ancestor is one.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    /**
     * Columns live in a family that keeps them both ordered and named, so the narrower cast is
     * expected to hold.
     */
    public @NotNull BasePositioningNamingFamily<SharedTableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<SharedTableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSharedTableColumn)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer rather than the delegate, which
      // is the reverse of exportProperties.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Columns are only ordered against other shared-table columns. Any other kind of element
      // compares as equal (0).
      if (!(other instanceof RsSharedTableColumn)) return 0;

      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedTableColumn)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    public void setAutoInc(boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RsSharedSchema getSchema() {
      final RsSharedTable parent = getSharedTable();
      return parent != null ? parent.getSchema() : null;
    }

    /**
     * A leaf has no child family of any kind, in line with the empty getChildren and getFamilies.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so no change is recorded and rename
      // handling does not run.
      if (getName().equals(name)) return;

      // The old name part has to be captured before the delegate changes. handleRename needs the
      // previous name to update whatever still refers to it.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;

      // Quoting is part of the name part, so a change to it goes through the same rename handling
      // as a new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;

      // Scripting also affects the name part, so the old value is captured first, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsSharedTableColumn)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name, quoted and scripted setters, a surrogate flag change only marks the
      // element modified and runs no rename handling.
      if (isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return ((RsSharedTableColumn)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;

      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return ((RsSharedTableColumn)getDelegate()).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Writing the same position is a no-op, so re-reading the same order does not flag the model
      // as modified.
      if (getPosition() == position) return;

      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return ((RsSharedTableColumn)getDelegate()).getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // Types are compared with equals, so an equal but distinct DasType instance leaves the model
      // unmodified.
      if (getStoredType().equals(storedType)) return;

      modifying(true);
      ((RsSharedTableColumn)getDelegate()).setStoredType(storedType);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
