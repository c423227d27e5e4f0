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
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * A column of an external table is a leaf. It has no families, no children, and familyOf answers
   * null for every kind.
   */
  static final class ExternalTableColumn extends BaseRegularElement<RsExternalTableColumn> implements RsExternalTableColumn {
    private ExternalTableColumn(@NotNull BaseFamily<ExternalTableColumn> parentFamily, int entityId) { super(parentFamily, entityId); }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    public @Nullable BasicMajorObject getMajorObject() {
      return (BasicMajorObject) BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull ExternalTable getParent() {
      // The owner of the parent family is cast to ExternalTable. A column placed in a family owned
      // by anything else fails here with a ClassCastException.
      return (ExternalTable) getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BasePositioningNamingFamily<ExternalTableColumn> getParentFamily() {
      // This unchecked cast holds only while columns are created in a BasePositioningNamingFamily.
      // The constructor accepts any BaseFamily.
      return (BasePositioningNamingFamily<ExternalTableColumn>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export writes straight from the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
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
      return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another type always compare as 0, so they are treated as equal in display
      // order rather than ranked.
      return !(other instanceof RsExternalTableColumn) ? 0 : RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalTableColumn) other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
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
    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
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
    public @Nullable RsExternalSchema getSchema() {
      // The schema is reached through the external table, and the result is null whenever that
      // table is null.
      RsExternalTable master = getExternalTable();
      return master == null ? null : master.getSchema();
    }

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
      // Renaming to the current name returns here, so modifying(true) and handleRename run only
      // when the name actually changes.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate is written. handleRename receives
      // it afterwards, so computing it later would pass the new name as the old one.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The quoting flag is part of the name part, so it is captured before the change and handed
      // to handleRename, exactly as setName does.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag goes through the same capture-then-handleRename sequence as the name and
      // quoting setters.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // This flag does not go through handleRename. Only the early return and modifying(true)
      // guard the write.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // An unchanged flag returns before modifying(true), so the model is not marked modified.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getPartitionKeyOrder() {
      return getDelegate().getPartitionKeyOrder();
    }

    @Override
    public void setPartitionKeyOrder(int partitionKeyOrder) {
      if (getPartitionKeyOrder() == partitionKeyOrder) return;
      modifying(true);
      getDelegate().setPartitionKeyOrder(partitionKeyOrder);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // The position is a short, so callers must narrow larger ordinals before setting it.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // The stored type is compared with equals, so an equal but distinct DasType leaves the model
      // unmarked.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    public void handleRename(@NotNull ObjectNamePart old) {
      RsGeneratedModelUtil.handleRename(this, old);
    }
  }

  static final class View extends BaseRegularElement<RsView> implements RsView {
    /**
     * The view owns exactly one family, its columns, created with ViewColumn::new as the element
     * factory.
     */
    private final BasePositioningNamingFamily<ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<View> parentFamily, int entityId) { super(parentFamily, entityId); }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingIdentifyingFamily<View> getParentFamily() {
      return (BaseNamingIdentifyingFamily<View>) super.getParentFamily();
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner must be a Schema, otherwise this cast throws.
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // The children are the flattened contents of getFamilies, which here means the columns
      // alone.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // Only the columns are checked, matching the single family that getFamilies lists.
      return !myColumns.isEmpty();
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

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // A non-view gets 0 here, the same rule the external table column uses.
      return !(other instanceof RsView) ? 0 : RsGeneratedModelUtil.getDisplayOrder(this, (RsView) other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return RsGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      RsGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      RsGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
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
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Indices, keys, foreign keys and checks all return the one shared NullFamily.INSTANCE. The
      // raw cast lets that single instance fit each element type.
      return (ModFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN resolves to a family. Every other kind, including indices and keys, yields
      // null.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      else {
        return null;
      }
    }

    @Override
    public boolean isBoundless() {
      return getDelegate().isBoundless();
    }

    @Override
    public void setBoundless(boolean boundless) {
      // An unchanged value returns before modifying(true), so setting the current value never
      // marks the model as modified.
      if (isBoundless() == boundless) return;
      modifying(true);
      getDelegate().setBoundless(boundless);
    }

    @Override
    public @Nullable String getComment() {
      // The view reads its comment directly from the delegate, unlike the column above, which goes
      // through RsGeneratedModelUtil.
      return getDelegate().getComment();
    }
  }
}
