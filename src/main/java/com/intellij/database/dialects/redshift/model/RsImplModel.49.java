package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model element for one attribute of a DefType. Property values are held by the delegate;
   * setters skip unchanged values and write through to the delegate.
   */
  static final class DefTypeAttribute extends BaseRegularElement<RsDefTypeAttribute> implements RsDefTypeAttribute {
    private DefTypeAttribute(@NotNull BaseFamily<DefTypeAttribute> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public DefType getParent() {
      // Throws ClassCastException if the owning family belongs to anything other than a DefType.
      DefType t = (DefType)getParentFamily().owner;
      return t;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      // This unchecked cast holds only while attributes are created by a
      // BasePositioningNamingFamily. Any other family type fails here with ClassCastException.
      @SuppressWarnings("unchecked") BasePositioningNamingFamily<DefTypeAttribute> family = (BasePositioningNamingFamily<DefTypeAttribute>)super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      ((RsDefTypeAttribute)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      // The meta object's deserializer fills this element from the name/value pairs.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Always empty, matching the empty getFamilies and the false from hasChildren.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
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
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      // Elements that are not attributes compare as 0. Ordering only distinguishes attributes
      // among themselves.
      return !(other instanceof RsDefTypeAttribute) ? 0
        : RsGeneratedModelUtil.getDisplayOrder(this, (RsDefTypeAttribute)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(final boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public  @Nullable RsSchema getSchema() {
      RsDefType parent = getDefType();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // An attribute is a leaf. It owns no families, so every kind yields null.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return ((RsDefTypeAttribute)getDelegate()).getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String name) {
      // Returns early when the name is unchanged, so no modification is recorded and no rename is
      // handled.
      if (getName().equals(name)) return;
      // The old name part is computed before the delegate is written. handleRename needs the name
      // as it was, and computing it after the write would give the new one.
      final ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) runs only when the value actually differs, and always before the delegate
      // is written. The other setters keep the same order.
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsDefTypeAttribute)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return ((RsDefTypeAttribute)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return ((RsDefTypeAttribute)getDelegate()).getPosition();
    }

    @Override
    public void setPosition(final short position) {
      if (getPosition() == position) return;
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return ((RsDefTypeAttribute)getDelegate()).getStoredType();
    }

    @Override
    public void setStoredType(final @NotNull DasType storedType) {
      // The stored type is non-null, so equals is called on it directly. An equal type leaves the
      // element unmodified.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      ((RsDefTypeAttribute)getDelegate()).setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }


  /**
   * Table element owning the column, foreign key and key families. Indices and checks are not kept
   * per table.
   */
  static final class Table extends BaseRegularElement<RsTable> implements RsTable {
    @SuppressWarnings("unchecked")

    private final BasePositioningNamingFamily<TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<Key> myKeys;
    private final BaseNamingIdentifyingFamily<ForeignKey> myForeignKeys =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    /**
     * Field initializers for myColumns and myForeignKeys run only after super(...) returns.
     * Anything reached from the super constructor must not touch these families, because they are
     * still null at that point.
     */
    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // created after the column and foreign key families
      myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // Throws ClassCastException if the owning family belongs to anything other than a Schema.
      Schema t = (Schema)getParentFamily().owner;
      return t;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Table> getParentFamily() {
      @SuppressWarnings("unchecked") BaseNamingIdentifyingFamily<Table> family = (BaseNamingIdentifyingFamily<Table>)super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      ((RsTable)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are yielded family by family in getFamilies order. Empty families contribute
      // nothing, so a table with no columns or keys yields an empty iterable.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This list fixes the iteration order of getChildren: all columns, then foreign keys, then
      // keys. hasChildren and familyOf must stay consistent with these three families.
      return Arrays.asList(myColumns, myForeignKeys, myKeys);
    }

    @Override
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myKeys.isEmpty();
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
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      // Elements that are not tables compare as 0, so only tables are ordered against each other.
      return !(other instanceof RsTable) ? 0
        : RsGeneratedModelUtil.getDisplayOrder(this, (RsTable)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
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
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Tables here keep no index family. The shared NullFamily is returned through a raw cast
      // because its type parameter does not match the declared one.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are handled the same way as indices: there is no own family, and the shared
      // NullFamily is returned through a raw cast.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsKey> getKeys() {
      return myKeys;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // Only the three families listed in getFamilies can be found by kind. Every other kind
      // yields null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.KEY) return myKeys;
      return null;
    }

    @Override
    public @NotNull RsTableBackupMode getBackupMode() {
      return ((RsTable)getDelegate()).getBackupMode();
    }

    @Override
    public void setBackupMode(final @NotNull RsTableBackupMode backupMode) {
      // The backup mode is non-null, so equals can be called on the current value directly.
      if (getBackupMode().equals(backupMode)) return;
      modifying(true);
      ((RsTable)getDelegate()).setBackupMode(backupMode);
    }

    @Override
    public @Nullable String getComment() {
      return ((RsTable)getDelegate()).getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsTable)getDelegate()).setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return ((RsTable)getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(final @Nullable Level detailsLevel) {
      // The details level may be null, so it is compared with eq rather than equals.
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      ((RsTable)getDelegate()).setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull RsTableDistStyle getDistStyle() {
      return ((RsTable)getDelegate()).getDistStyle();
    }
  }

}
