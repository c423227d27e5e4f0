package com.intellij.database.dialects.redshift.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Regular elements hold no state of their own: names, flags and attributes are read from and
 * written to the delegate selected by delegateId.
 */
final class RsImplModel extends BaseModel implements RsModel {

  /**
   * A table whose parent family is owned by a SharedSchema; its only child family is its columns.
   */
  static final class SharedTable extends BaseRegularElement<RsSharedTable> implements RsSharedTable {
    /**
     * Columns keep their position as well as their name, and they are the only child family of
     * this table.
     */
    private final BasePositioningNamingFamily<SharedTableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, SharedTableColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      // Shared tables report the FOREIGN_TABLE kind, the same kind ExternalTable reports.
      return ObjectKind.FOREIGN_TABLE;
    }

    private SharedTable(@NotNull BaseFamily<SharedTable> parentFamily, int delegateId) {
      super(parentFamily, delegateId);
    }

    @Override
    @NotNull
    public SharedSchema getParent() {
      // The cast holds only while this table is created inside a family owned by a SharedSchema.
      return (SharedSchema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SharedTable> getParentFamily() {
      return (BaseNamingFamily<SharedTable>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSharedTable)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer rather than the delegate, while export
      // writes straight from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family returned by getFamilies, so here it yields exactly the columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Tables of a different kind compare as equal (0) rather than failing.
      if (!(other instanceof RsSharedTable)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedTable)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return RsGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      RsGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      RsGeneratedModelUtil.setTemporary(this, temporary);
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
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Indices, keys, foreign keys and checks are always empty for this table; only columns can
      // hold children.
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends RsSharedTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Columns are the only kind with a family here; any other kind yields null, so callers must
      // handle null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    @Nullable
    public Level getDetailsLevel() {
      return ((RsSharedTable)getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      // eq compares two nullable levels, so setting null when the level is already null returns
      // early and marks nothing.
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      ((RsSharedTable)getDelegate()).setDetailsLevel(detailsLevel);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before modifying() and the delegate update, so that
      // handleRename receives the name as it was before this call; taking it afterwards would hand
      // over the new name twice.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      // Setters call modifying(true) only after the equality check above returns, so assigning the
      // current value leaves the model unmarked and fires no rename handling.
      modifying(true);
      ((RsSharedTable)getDelegate()).setName(name);
      // Rename handling runs after the delegate already holds the new name.
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The quoting flag is part of the name part as well, so toggling it goes through the same
      // capture, modify and handleRename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsSharedTable)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as setName: old name part first, then modifying(true), then the delegate, then
      // rename handling.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsSharedTable)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsSharedTable)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // Surrogate and outdated flags change only the delegate; they are not passed to
      // handleRename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsSharedTable)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return ((RsSharedTable)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsSharedTable)getDelegate()).setOutdated(outdated);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * The external-table counterpart of SharedTable, parented by an ExternalSchema, with input
   * format and location kept in the delegate.
   */
  static final class ExternalTable extends BaseRegularElement<RsExternalTable> implements RsExternalTable {
    private final BasePositioningNamingFamily<ExternalTableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ExternalTableColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      // External tables share the FOREIGN_TABLE kind with shared tables; the parent schema type
      // and the extra attributes tell them apart.
      return ObjectKind.FOREIGN_TABLE;
    }

    private ExternalTable(@NotNull BaseFamily<ExternalTable> parentFamily, int delegateId) {
      super(parentFamily, delegateId);
    }

    @Override
    @NotNull
    public ExternalSchema getParent() {
      return (ExternalSchema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<ExternalTable> getParentFamily() {
      return (BaseNamingFamily<ExternalTable>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsExternalTable)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not an RsExternalTable gets order 0.
      if (!(other instanceof RsExternalTable)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalTable)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return RsGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      RsGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      RsGeneratedModelUtil.setTemporary(this, temporary);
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
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends RsExternalTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN resolves to a family; every other kind returns null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    @Nullable
    public Level getDetailsLevel() {
      return ((RsExternalTable)getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      ((RsExternalTable)getDelegate()).setDetailsLevel(detailsLevel);
    }

    @Override
    @Nullable
    public String getInputFormat() {
      return ((RsExternalTable)getDelegate()).getInputFormat();
    }

    @Override
    public void setInputFormat(@Nullable String inputFormat) {
      // Null is a valid input format; the early return also covers null replaced by null.
      if (RsGeneratedModelUtil.eq(getInputFormat(), inputFormat)) return;
      modifying(true);
      ((RsExternalTable)getDelegate()).setInputFormat(inputFormat);
    }

    @Override
    @Nullable
    public String getLocation() {
      return ((RsExternalTable)getDelegate()).getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      // Null is a valid location; an unchanged value, null included, returns before
      // modifying(true).
      if (RsGeneratedModelUtil.eq(getLocation(), location)) return;
      modifying(true);
      ((RsExternalTable)getDelegate()).setLocation(location);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

  }

}
