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

final class RsImplModel extends BaseModel implements RsModel{

  /**
   * A column of a Table and a leaf of the model: it has no child families, so getChildren,
   * hasChildren and familyOf report nothing. Its properties live in the delegate, and every setter
   * goes through a compare-then-modify step.
   */
  final static class TableColumn extends BaseRegularElement<RsTableColumn> implements RsTableColumn{
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(final @NotNull BaseFamily<TableColumn> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    public @NotNull Table getParent() {
      // The family that holds a column is always owned by a Table. This cast relies on that, and
      // getDasParent and getDatabase depend on it.
      return (Table)this.getParentFamily().owner;
    }

    public @Nullable BasicMajorObject getMajorObject() {
      return (BasicMajorObject)BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      // This narrows the inherited family to the positioning, naming family that columns are kept
      // in.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    public @NotNull BasicElement getDasParent() {
      Table parent = this.getParent();
      return parent;
    }

    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      ((RsTableColumn)this.getDelegate()).exportProperties(consumer);
    }

    public void importProperties(final @NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer rather than the delegate, while export
      // reads from the delegate.
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      JBIterable dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      JBIterable children = JBIterable.empty();
      return children;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
      return families;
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
      Iterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only another column gets a real ordering. Any other element kind gets 0, meaning the order
     * is left undecided.
     */
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      if (!(other instanceof RsTableColumn)) {
        return 0;
      } else {
        RsTableColumn otherColumn = (RsTableColumn)other;
        return RsGeneratedModelUtil.getDisplayOrder(this, otherColumn);
      }
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String identity = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    public void setAutoInc(final boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(final boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    public @Nullable SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
      RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    public @Nullable RsSchema getSchema() {
      RsTable table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    public @Nullable BaseFamily<?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    public @Nullable String getComment() {
      return ((RsTableColumn)this.getDelegate()).getComment();
    }

    public void setComment(final @Nullable String comment) {
      // The annotations allow both strings to be null, so they are compared with eq rather than
      // equals. When the values are equal, the model is not marked as modified.
      if (!RsGeneratedModelUtil.eq(this.getComment(), comment)) {
        // The model is marked as modifying before the delegate changes, so the change is recorded
        // against the state it replaces.
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setComment(comment);
      }
    }

    public @Nullable String getDefaultExpression() {
      return ((RsTableColumn)this.getDelegate()).getDefaultExpression();
    }

    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (!RsGeneratedModelUtil.eq(this.getDefaultExpression(), defaultExpression)) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setDefaultExpression(defaultExpression);
      }
    }

    public boolean isDistKey() {
      return ((RsTableColumn)this.getDelegate()).isDistKey();
    }

    public void setDistKey(final boolean distKey) {
      // A no-op write returns early, so setting the current flag never marks the model as
      // modified.
      if (this.isDistKey() != distKey) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setDistKey(distKey);
      }
    }

    public @Nullable String getEncoding() {
      return ((RsTableColumn)this.getDelegate()).getEncoding();
    }

    public void setEncoding(final @Nullable String encoding) {
      if (!RsGeneratedModelUtil.eq(this.getEncoding(), encoding)) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setEncoding(encoding);
      }
    }

    public @NotNull String getName() {
      String name = this.getNameImpl();
      return name;
    }

    public void setName(final @NotNull String name) {
      // If the name is unchanged, nothing is marked and no rename handling runs.
      if (!this.getName().equals(name)) {
        // The old name part must be captured before the delegate is written. Once setName runs,
        // computeNamePart would give the new name, and handleRename would have nothing to compare
        // against.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setName(name);
        // Rename handling runs last, after the new name is in place, so it sees both the old and
        // the new name.
        RsGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    public void setNameQuoted(final boolean nameQuoted) {
      if (this.isNameQuoted() != nameQuoted) {
        // A change in quoting alters the name part too, so it gets the same capture, write and
        // handleRename sequence as setName.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setNameQuoted(nameQuoted);
        RsGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    public void setNameScripted(final boolean nameScripted) {
      if (this.isNameScripted() != nameScripted) {
        // Scripted-ness is part of the name part, so the old value is captured before the write,
        // as in setName.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setNameScripted(nameScripted);
        RsGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameSurrogate() {
      return ((RsTableColumn)this.getDelegate()).isNameSurrogate();
    }

    public void setNameSurrogate(final boolean nameSurrogate) {
      // The surrogate flag is written directly, without rename handling. The name part is not
      // recomputed here.
      if (this.isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setNameSurrogate(nameSurrogate);
      }
    }

    public boolean isNotNull() {
      return ((RsTableColumn)this.getDelegate()).isNotNull();
    }

    public void setNotNull(final boolean notNull) {
      if (this.isNotNull() != notNull) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setNotNull(notNull);
      }
    }

    public boolean isOutdated() {
      return ((RsTableColumn)this.getDelegate()).isOutdated();
    }

    public void setOutdated(final boolean outdated) {
      if (this.isOutdated() != outdated) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setOutdated(outdated);
      }
    }

    public short getPosition() {
      return ((RsTableColumn)this.getDelegate()).getPosition();
    }

    public void setPosition(final short position) {
      // Position is a short, so callers must keep it within short range.
      if (this.getPosition() != position) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setPosition(position);
      }
    }

    public int getSortKeyOrder() {
      return ((RsTableColumn)this.getDelegate()).getSortKeyOrder();
    }

    public void setSortKeyOrder(final int sortKeyOrder) {
      if (this.getSortKeyOrder() != sortKeyOrder) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setSortKeyOrder(sortKeyOrder);
      }
    }

    public long getStateNumber() {
      return ((RsTableColumn)this.getDelegate()).getStateNumber();
    }

    public void setStateNumber(final long stateNumber) {
      if (this.getStateNumber() != stateNumber) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setStateNumber(stateNumber);
      }
    }

    public @NotNull DasType getStoredType() {
      DasType storedType = ((RsTableColumn)this.getDelegate()).getStoredType();
      return storedType;
    }

    public void setStoredType(final @NotNull DasType storedType) {
      // The stored type is never null on either side, so equals is called directly on the current
      // value.
      if (!this.getStoredType().equals(storedType)) {
        this.modifying(true);
        ((RsTableColumn)this.getDelegate()).setStoredType(storedType);
      }
    }

    /**
     * This is the same rename hook the name setters call. It takes the name part computed before
     * the change.
     */
    public void handleRename(final @NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
