package com.intellij.database.dialects.redshift.model;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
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

final class RsImplModel extends BaseModel implements RsModel {
  static final class SharedFunction extends BaseModel.BaseRegularElement<RsSharedFunction> implements RsSharedFunction {
  }

  static final class RoutineArgument extends BaseModel.BaseRegularElement<RsRoutineArgument> implements RsRoutineArgument {

    @NotNull @Override
    public ArgumentDirection getArgumentDirection() {
      return ((RsRoutineArgument)getDelegate()).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection value) {
      // An equal value returns early, so the model is not marked modified and no rename is
      // reported for the routine.
      if (getArgumentDirection().equals(value)) return;
      // The direction is part of the routine's name part, so the routine's old name part is taken
      // before the delegate changes; taking it afterwards would report the new name as the old
      // one.
      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = computeNamePart((BasicElement)parent);
      modifying(true);
      ((RsRoutineArgument)getDelegate()).setArgumentDirection(value);
      // The rename is reported on the routine rather than on this argument.
      if (parent != null) RsGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @NotNull @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // The old name part must be computed before the delegate is renamed, so handleRename
      // receives the previous name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      // Quoting is part of the name part, so it follows the same capture, change and notify order
      // as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // The scripted flag follows the same capture, change and notify order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // The surrogate flag raises only the modified state; no rename is reported.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Nullable
    @Override
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      RsGeneratedModelUtil.setComment(this, value);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      RsGeneratedModelUtil.setDefaultExpression(this, value);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean value) {
      RsGeneratedModelUtil.setNotNull(this, value);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short value) {
      // A position change marks the model modified but reports no rename for this argument or its
      // routine.
      if (getPosition() == value) return;
      modifying(true);
      getDelegate().setPosition(value);
    }

    @SuppressWarnings("RedundantCast")
    @NotNull @Override
    public DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType value) {
      if (getStoredType().equals(value)) return;
      // The stored type, like the direction, feeds the routine's name part, so the routine's old
      // name part is captured before the change and reported after it.
      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = computeNamePart((BasicElement)parent);
      modifying(true);
      getDelegate().setStoredType(value);
      if (parent != null) RsGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private RoutineArgument(@NotNull BaseModel.BaseFamily<RoutineArgument> parentFamily, int delegateCode) {
      super(parentFamily, delegateCode);
    }

    @NotNull
    @Override
    public Routine getParent() {
      // The owner of an argument's parent family is expected to be a Routine; any other owner
      // makes this cast throw.
      return (Routine)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasePositioningNamingFamily<RoutineArgument> getParentFamily() {
      // Arguments are held in a positioning naming family, so the base family is narrowed to that
      // type.
      return (BasePositioningNamingFamily<RoutineArgument>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsRoutineArgument)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta-object's deserializer, while export is passed straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Arguments are leaves: they have no children, no families and no family for any kind.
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

    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement other) {
      // Arguments are ordered only against other arguments; any other element gets 0, meaning no
      // preference.
      return other instanceof RsRoutineArgument ? RsGeneratedModelUtil.getDisplayOrder(this, (RsRoutineArgument)other) : 0;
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
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public RsSchema getSchema() {
      // The schema is taken from the owning routine, and is null when there is no routine.
      RsRoutine parent = getRoutine();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Returning true marks arguments as part of their routine's path.
     */
    protected boolean affectsParentPath() {
      return true;
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

  }

}
