package com.intellij.database.dialects.redshift.model;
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
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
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
   * Column of a View. It is a leaf: it has no families or children, and familyOf answers null for
   * every kind. Property reads and writes go to the delegate.
   */
  static final class ViewColumn extends BaseModel.BaseRegularElement<RsViewColumn> implements RsViewColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseModel.BaseFamily<ViewColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public View getParent() {
      // The cast assumes the owning family belongs to a View. Any other owner throws
      // ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {
      // Null when no BasicMajorObject is found among the parents.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // Columns are kept in a family that tracks position as well as name. The cast relies on
      // that.
      return (BaseModel.BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }


    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsViewColumn)this.getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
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


    /**
     * Elements of any other type compare as 0, which gives them no order against this column.
     */
    public int getDisplayOrder(@NotNull BasicElement other) {
      if(!(other instanceof RsViewColumn))
        return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this,(RsViewColumn)other);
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
    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean  value) {
      RsGeneratedModelUtil.setComputed(this,value);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      RsGeneratedModelUtil.setDefaultExpression(this,value);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null? parent.getDatabase() : null;
    }


    @Override
    @Nullable
    public RsSchema getSchema() {
      // The schema is reached through the view, and is null when there is no view.
      RsView view = this.getView();
      return view != null? view.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsViewColumn)this.getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // Writing an equal value returns early, so a no-op never calls modifying(true). eq is used
      // here because both sides may be null.
      if (RsGeneratedModelUtil.eq(this.getComment(), value)) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setComment(value);
      }
    }



    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      // A plain equals is enough here, since the name is @NotNull.
      if (this.getName().equals(value)) {
        return;
      }
      else {
        // The old name part must be taken before the delegate changes. Read afterwards, it would
        // already show the new name, and handleRename would get nothing to compare against.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setName(value);
        RsGeneratedModelUtil.handleRename(this,oldName);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (this.isNameQuoted() == value) {
        return;
      }
      else {
        // Quoting changes how the name part is built, so this setter goes through the same rename
        // path as setName.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setNameQuoted(value);
        RsGeneratedModelUtil.handleRename(this,oldName);
      }
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (this.isNameScripted() == value) {
        return;
      }
      else {
        // Scripting also goes through the rename path. Of the name flags, only setNameSurrogate
        // skips handleRename.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setNameScripted(value);
        RsGeneratedModelUtil.handleRename(this,oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsViewColumn)this.getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (this.isNameSurrogate() == value) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setNameSurrogate(value);
      }
    }

    @Override
    public boolean isNotNull() {
      return ((RsViewColumn)this.getDelegate()).isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (this.isNotNull() == value) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setNotNull(value);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((RsViewColumn)this.getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (this.isOutdated() == value) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setOutdated(value);
      }
    }

    @Override
    public short getPosition() {
      return ((RsViewColumn)this.getDelegate()).getPosition();
    }

    @Override
    public void setPosition(short value) {
      if (this.getPosition() == value) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setPosition(value);
      }
    }

    @Override
    public long getStateNumber() {
      return ((RsViewColumn)this.getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long value) {
      if (this.getStateNumber() == value) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setStateNumber(value);
      }
    }

    @Override
    @NotNull
    public DasType getStoredType() {
      return ((RsViewColumn)this.getDelegate()).getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType value) {
      if (this.getStoredType().equals(value)) {
        return;
      }
      else {
        this.modifying(true);
        ((RsViewColumn)this.getDelegate()).setStoredType(value);
      }
    }

    /**
     * Reports a rename to the util with a name part captured beforehand. It does not mark the
     * element as modified itself.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this,oldName);
    }

  }

  /**
   * Materialized view under a Schema. It owns exactly one child family, its columns. Indices,
   * keys, foreign keys and checks are all the shared NullFamily.
   */
  static final class MatView extends BaseModel.BaseRegularElement<RsMatView> implements RsMatView {
    private final BaseModel.BasePositioningNamingFamily<MatViewColumn> myColumns;

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    private MatView(@NotNull BaseModel.BaseFamily<MatView> parentFamily, int entityId) {
      super(parentFamily, entityId);

      // The family is created with this view as owner. MatViewColumn::new is the factory it uses
      // to build new columns.
      this.myColumns = new BaseModel.BasePositioningNamingFamily<MatViewColumn>(this,ObjectKind.COLUMN,MatViewColumn::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The cast assumes the owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<MatView> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<MatView>)super.getParentFamily();
    }


    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsMatView)this.getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family returned by getFamilies. Today that list is only the columns, so
      // this yields the columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(this.myColumns);
    }

    public boolean hasChildren() {
      // Checks the column family alone. This agrees with getChildren only while columns stay the
      // one family.
      return !this.myColumns.isEmpty();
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


    /**
     * A non-MatView element compares as 0 here.
     */
    public int getDisplayOrder(@NotNull BasicElement other) {
      if(!(other instanceof RsMatView))
        return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this,(RsMatView)other);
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
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean  value) {
      RsGeneratedModelUtil.setObfuscated(this,value);
    }

    @Override
    @Nullable
    public CompositeText getSourceText() {
      return RsGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText value) {
      RsGeneratedModelUtil.setSourceText(this,value);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean  value) {
      RsGeneratedModelUtil.setTemporary(this,value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean  value) {
      RsGeneratedModelUtil.setWithDebugInfo(this,value);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null? parent.getDatabase() : null;
    }


    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // NullFamily is untyped, so a raw cast is needed to fit each family signature. All four
      // accessors return the same instance.
      return (ModFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends RsMatViewColumn> getColumns() {
      return this.myColumns;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only kind with a family. Every other kind gives null.
      return kind == ObjectKind.COLUMN? this.myColumns : null;
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsMatView)this.getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      if (RsGeneratedModelUtil.eq(this.getComment(), value)) {
        return;
      }
      else {
        this.modifying(true);
        ((RsMatView)this.getDelegate()).setComment(value);
      }
    }

    @Override
    @Nullable
    public Level getDetailsLevel() {
      return ((RsMatView)this.getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level value) {
      // Details level may be null, so eq is used instead of equals.
      if (RsGeneratedModelUtil.eq(this.getDetailsLevel(), value)) {
        return;
      }
      else {
        this.modifying(true);
        ((RsMatView)this.getDelegate()).setDetailsLevel(value);
      }
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return ((RsMatView)this.getDelegate()).getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> value) {
      // Only the case where both lists are empty is skipped. Any other list, even one equal to the
      // current errors, calls modifying(true).
      if (value.isEmpty() && this.getErrors().isEmpty()) {
        return;
      }
      else {
        this.modifying(true);
        ((RsMatView)this.getDelegate()).setErrors(value);
      }
    }

  }
}
