package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Wrapper over an RsMatView delegate. Every setter compares with the current value first and
   * returns early, so modifying(true) runs only for a real change and always before the delegate
   * is written.
   */
  static final class MatView
  extends BaseRegularElement<RsMatView>
  implements RsMatView {
    /**
     * The varargs are wrapped as a list view and passed to the list overload. No arguments gives
     * an empty list.
     */
    public void setErrors(SourceError ... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return ((RsMatView)this.getDelegate()).isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (this.isInvalid() == invalid) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setInvalid(invalid);
    }

    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (this.getName().equals(name)) {
        return;
      }
      // The old name part must be captured before the delegate changes. handleRename needs the
      // previous identity to reconcile whatever was keyed by it.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting is part of the name part, so toggling it is handled as a rename with the
      // pre-change name part.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.isNameScripted() == nameScripted) {
        return;
      }
      // Scripted status also feeds the name part, so it goes through the same capture, write and
      // handleRename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsMatView)this.getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (this.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((RsMatView)this.getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (this.getObjectId() == objectId) {
        return;
      }
      // keep the database id index in sync with the new id
      Database database = (Database)this.getDatabase();
      // Unregister while the delegate still holds the old id, because getObjectId reads from the
      // delegate. Once the delegate is updated, the old key can no longer be looked up.
      database.getIndex().unregisterIdentifiedElement(this.getObjectId(), this);
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setObjectId(objectId);
      // This reads the id back from the delegate after the write, so the index key is the value
      // actually stored.
      database.getIndex().registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return ((RsMatView)this.getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (this.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((RsMatView)this.getDelegate()).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (this.getSourceTextLength() == sourceTextLength) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return ((RsMatView)this.getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (this.getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setStateNumber(stateNumber);
    }

    @Override
    public boolean isSystem() {
      return ((RsMatView)this.getDelegate()).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (this.isSystem() == system) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setSystem(system);
    }

    @Nullable
    public PgBaseRole getOwner() {
      // This resolves the stored owner reference against OWNER_REF. It is nullable when there is
      // no reference or it cannot be resolved.
      return (PgBaseRole)BasicMetaUtils.resolve(this, OWNER_REF, this.getOwnerRef());
    }

    @Override
    @Nullable
    public BasicReference getOwnerRef() {
      return ((RsMatView)this.getDelegate()).getOwnerRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, this.getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so a different but equivalent form of the
      // current owner counts as no change and does not trigger modifying.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, this.getOwnerRef())) {
        return;
      }
      this.modifying(true);
      ((RsMatView)this.getDelegate()).setOwnerRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Column of a materialized view. It is a leaf element: it has no families or children, and
   * familyOf always returns null.
   */
  static final class MatViewColumn
  extends BaseRegularElement<RsMatViewColumn>
  implements RsMatViewColumn {
    /**
     * Columns are created only through their owning family, which supplies the parent and the
     * entity id.
     */
    private MatViewColumn(@NotNull BaseModel.BaseFamily<MatViewColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public MatView getParent() {
      // The owner of a column's parent family is always the MatView, so the cast relies on columns
      // being placed only in MatView families.
      return (MatView)this.getParentFamily().owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {
      return (BasicMajorObject)BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<MatViewColumn> getParentFamily() {
      // Columns live in a positioning naming family, which orders by position as well as by name.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return this.getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsMatViewColumn)this.getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer rather than the delegate. This
      // is unlike exportProperties, which goes through the delegate.
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind have no relative order against a column and compare as equal.
      if (!(other instanceof RsMatViewColumn)) {
        return 0;
      }
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsMatViewColumn)other);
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
    public void setComputed(boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      // A column with no materialized view has no schema, and null is returned instead.
      RsMatView matView = this.getMatView();
      return matView != null ? matView.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsMatViewColumn)this.getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String newValue) {
      // Both the current comment and the new value may be null, so equals is not called on
      // getComment directly.
      if (RsGeneratedModelUtil.eq(this.getComment(), newValue)) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setComment(newValue);
    }

    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (this.getName().equals(name)) {
        return;
      }
      // The name part is captured before the write, so handleRename sees the column's previous
      // identity.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.isNameQuoted() == nameQuoted) {
        return;
      }
      // A quoting change alters the name part and is treated as a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.isNameScripted() == nameScripted) {
        return;
      }
      // A scripted-status change is handled like a rename, with the name part computed before the
      // write.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsMatViewColumn)this.getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (this.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return ((RsMatViewColumn)this.getDelegate()).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (this.isNotNull() == notNull) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return ((RsMatViewColumn)this.getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (this.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return ((RsMatViewColumn)this.getDelegate()).getPosition();
    }

    /**
     * A position that is unchanged returns early. Only a different value marks the column as
     * modified.
     */
    @Override
    public void setPosition(short position) {
      if (this.getPosition() == position) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setPosition(position);
    }

    @Override
    public long getStateNumber() {
      return ((RsMatViewColumn)this.getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (this.getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setStateNumber(stateNumber);
    }

    @Override
    @NotNull
    public DasType getStoredType() {
      return ((RsMatViewColumn)this.getDelegate()).getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // getStoredType is declared non-null, so calling equals on it is safe. A type that compares
      // equal leaves the element unmodified.
      if (this.getStoredType().equals(storedType)) {
        return;
      }
      this.modifying(true);
      ((RsMatViewColumn)this.getDelegate()).setStoredType(storedType);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
