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

  /**
   * A leaf argument of an aggregate. It has no child families, and a change to its direction or
   * stored type is reported as a rename of the owning aggregate.
   */
  static final class AggregateArgument extends BaseRegularElement<RsAggregateArgument> implements RsAggregateArgument {
    private AggregateArgument(@NotNull BaseFamily<AggregateArgument> argumentFamily, int entityId) {
      super(argumentFamily, entityId);
    }

    @Override
    @NotNull
    public Aggregate getParent() {
      // The family owner is cast to Aggregate, so this element must only be placed in a family
      // owned by an Aggregate.
      return (Aggregate)getParentFamily().owner;
    }

    @Override
    @NotNull
    public RsImplModel.BasePositioningNamingFamily<AggregateArgument> getParentFamily() {
      // Narrows the family type so that callers get the positioning and naming family without
      // casting.
      RsImplModel.BasePositioningNamingFamily<AggregateArgument> family = (RsImplModel.BasePositioningNamingFamily<AggregateArgument>)super.getParentFamily();
      return family;
    }

    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      ((BaseMeta<AggregateArgument>)getMetaObject()).dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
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
     * Elements of other kinds have no order relative to an argument, so they compare as equal (0).
     */
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RsAggregateArgument)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsAggregateArgument)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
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

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolves through the parent aggregate. A missing parent gives null rather than an exception.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      RsAggregate parent = getAggregate();
      return parent != null ? parent.getSchema() : null;
    }

    /**
     * Arguments own no child kinds, so every lookup returns null.
     */
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    /**
     * The aggregate's name part depends on its arguments' directions, so a direction change is
     * treated as a rename of the aggregate.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Setting the same value returns early, so it neither marks the model modified nor triggers
      // a rename.
      if (getArgumentDirection().equals(argumentDirection)) return;
      BasicModElement aggregate = getParent();
      // The old aggregate name part must be captured before the delegate changes. Afterwards it
      // would already reflect the new direction, and the rename could not be matched.
      ObjectNamePart oldAggregateName = computeNamePart((BasicElement)aggregate);
      modifying(true);
      getDelegate().setArgumentDirection(argumentDirection);
      if (aggregate != null) RsGeneratedModelUtil.handleRename(aggregate, oldAggregateName);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    /**
     * Name, quoting and scripting all feed this element's name part. Each setter captures the old
     * part first, then applies the change, then reports the rename.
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
     * The surrogate flag, outdated flag and position only mark the model modified. No rename is
     * reported for them.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    /**
     * The stored type is part of the aggregate's name part, so it follows the same pattern as
     * setArgumentDirection. The old part is captured before the type changes.
     */
    @Override
    public void setStoredType(@NotNull DasType dasType) {
      if (getStoredType().equals(dasType)) return;
      BasicModElement aggregate = getParent();
      ObjectNamePart oldAggregateName = computeNamePart((BasicElement)aggregate);
      modifying(true);
      getDelegate().setStoredType(dasType);
      if (aggregate != null) RsGeneratedModelUtil.handleRename(aggregate, oldAggregateName);
    }

    /**
     * Changes to this argument can alter the path of its parent aggregate.
     */
    protected boolean affectsParentPath() {
      return true;
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
