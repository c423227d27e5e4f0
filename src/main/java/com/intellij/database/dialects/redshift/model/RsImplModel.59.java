package com.intellij.database.dialects.redshift.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation holding the Key and ForeignKey element classes. Their setters compare with
 * the current value first and only then call modifying(true).
 */
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Key element owned by a Table. Column names, comment, name flags, object id, outdated, primary
   * and state number live in the delegate, while deferral and disabled state go through
   * RsGeneratedModelUtil.
   */
  static final class Key extends BaseRegularElement<RsKey> implements RsKey {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @SuppressWarnings("unused")
    private Key(@NotNull BaseFamily<Key> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The cast assumes the owning family always belongs to a Table. A key placed under any other
      // owner would fail here with a ClassCastException.
      @NotNull Table owner = (Table) getParentFamily().owner;
      return owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<Key> getParentFamily() {
      @NotNull BaseNamingIdentifyingFamily<Key> parentFamily = (BaseNamingIdentifyingFamily<Key>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      @NotNull Table parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsKey)getDelegate()).exportProperties(consumer);
    }

    /**
     * Property values are applied by the meta object's deserializer, not by the delegate.
     * exportProperties, in contrast, goes through the delegate.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      //noinspection unchecked
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      return dasChildren;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed through the BasicColumniation view of this key.
      @NotNull Iterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicColumniation) this);
      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Keys are ordered only among other RsKey elements. Any other kind compares as 0, meaning no
      // preference.
      return other instanceof RsKey ?
             RsGeneratedModelUtil.getDisplayOrder(this, (RsKey) other) :
             0;
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      @NotNull String s = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      @NotNull String name = RsGeneratedModelUtil.getDisplayName(this);
      return name;
    }

    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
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
    @Nullable
    public RsSchema getSchema() {
      RsTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    /**
     * Keys own no child families, which is consistent with the empty getChildren and getFamilies.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      return ((RsKey)getDelegate()).getColNames();
    }

    /**
     * The early return applies only when both the old and the new list are empty. Any non-empty
     * list marks the element modified and is written through, even if it equals the current one.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      //noinspection ConstantConditions
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      // modifying(true) runs before the delegate write and is skipped entirely for no-op updates,
      // so setting an unchanged value does not mark the model changed.
      modifying(true);
      ((RsKey)getDelegate()).setColNames(colNames);
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the caller's array, not a copy.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsKey)getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Both the current comment and the argument may be null here.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsKey)getDelegate()).setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // getName() is never null, so equals is called on it rather than on the argument.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsKey)getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is captured with the name part before the flag flips, and handleRename then treats
      // the change like a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsKey)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The old name part is taken before the scripted flag changes, so handleRename sees the
      // previous state.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsKey)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsKey)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsKey)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((RsKey)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // the database index is keyed by object id, so re-register under the new one
      Database database = (Database)getDatabase();
      // getObjectId() still returns the old id at this point, so unregistering has to happen
      // before the delegate is updated; otherwise the entry under the old id can no longer be
      // removed.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((RsKey)getDelegate()).setObjectId(objectId);
      // Registering only after the delegate holds the new id keeps the index from ever listing
      // this element under both ids.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return ((RsKey)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsKey)getDelegate()).setOutdated(outdated);
    }

    @Override
    public boolean isPrimary() {
      return ((RsKey)getDelegate()).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      ((RsKey)getDelegate()).setPrimary(primary);
    }

    @Override
    public long getStateNumber() {
      return ((RsKey)getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsKey)getDelegate()).setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public BasicModIndex getUnderlyingIndex() {
      // The index is resolved from the stored reference on every call. Nothing is cached on this
      // element.
      return (BasicModIndex) BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Nullable
    public BasicReference getUnderlyingIndexRef() {
      return RsGeneratedModelUtil.getUnderlyingIndexRef(this);
    }

    @Nullable
    public BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      RsGeneratedModelUtil.setUnderlyingIndexRef(this, ref);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Foreign key element owned by a Table. Column names live in the delegate, while cascade rules,
   * referenced column names and deferral go through RsGeneratedModelUtil.
   */
  static final class ForeignKey extends BaseRegularElement<RsForeignKey> implements RsForeignKey {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @SuppressWarnings("unused")
    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The cast assumes the owning family always belongs to a Table. A foreign key placed under
      // any other owner would fail here.
      @NotNull Table owner = (Table) getParentFamily().owner;
      return owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      @NotNull BaseNamingIdentifyingFamily<ForeignKey> parentFamily = (BaseNamingIdentifyingFamily<ForeignKey>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      @NotNull Table parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsForeignKey)getDelegate()).exportProperties(consumer);
    }

    /**
     * Property values are applied by the meta object's deserializer, not by the delegate.
     * exportProperties, in contrast, goes through the delegate.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      //noinspection unchecked
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      return dasChildren;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed through the BasicForeignKey view of this element.
      @NotNull Iterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Foreign keys are ordered only among other RsForeignKey elements. Any other kind compares
      // as 0.
      return other instanceof RsForeignKey ?
             RsGeneratedModelUtil.getDisplayOrder(this, (RsForeignKey) other) :
             0;
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      @NotNull String s = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      @NotNull String name = RsGeneratedModelUtil.getDisplayName(this);
      return name;
    }

    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      @NotNull CascadeRule onDelete = RsGeneratedModelUtil.getOnDelete(this);
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      RsGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      @NotNull CascadeRule onUpdate = RsGeneratedModelUtil.getOnUpdate(this);
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      RsGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      @NotNull List<String> strings = RsGeneratedModelUtil.getRefColNames(this);
      return strings;
    }

    @Override
    public void setRefColNames(@NotNull List<String> refColNames) {
      RsGeneratedModelUtil.setRefColNames(this, refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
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
    @Nullable
    public RsSchema getSchema() {
      RsTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    /**
     * Foreign keys own no child families, which is consistent with the empty getChildren and
     * getFamilies.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      return ((RsForeignKey)getDelegate()).getColNames();
    }

    /**
     * The early return applies only when both the old and the new list are empty. Any non-empty
     * list marks the element modified and is written through, even if it equals the current one.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      //noinspection ConstantConditions
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((RsForeignKey)getDelegate()).setColNames(colNames);
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the caller's array, not a copy.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }
  }

}
