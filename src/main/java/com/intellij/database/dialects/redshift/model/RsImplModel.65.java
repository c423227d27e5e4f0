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
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Shared-function argument element. It has no child families, takes its parent from the owner of
   * its positioning naming family, and delegates stored properties to the RsSharedFunctionArgument
   * delegate.
   */
  static final class SharedFunctionArgument extends BaseRegularElement<RsSharedFunctionArgument> implements RsSharedFunctionArgument {
    private SharedFunctionArgument(@NotNull BaseFamily<SharedFunctionArgument> parentFamily, int id) {
      super(parentFamily, id);
    }

    @NotNull
    @Override
    public final SharedFunction getParent() {
      // The owner of the parent family is cast to SharedFunction, so this element must only be
      // created inside a SharedFunction's argument family.
      SharedFunction x = (SharedFunction)((BasePositioningNamingFamily)getParentFamily()).owner;
      return x;
    }

    @NotNull
    @Override
    public final BasePositioningNamingFamily<SharedFunctionArgument> getParentFamily() {
      return (BasePositioningNamingFamily<SharedFunctionArgument>)super.getParentFamily();
    }

    @NotNull
    @Override
    public final BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSharedFunctionArgument)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Deserialization is delegated to the meta object's dataDeserializer, which writes values
      // onto this element.
      getMetaObject().dataDeserializer.accept(this, properties);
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
      // Elements of any other type are reported as equal in order (0) instead of being compared.
      if (!(other instanceof RsSharedFunctionArgument)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedFunctionArgument)other);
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
    public boolean isNameSurrogate() {
      // Changing the surrogate flag does not call handleRename, unlike changes to the name,
      // quoting or scripting.
      return ((RsSharedFunctionArgument)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      // Setters return early on an unchanged value, so modifying(true) runs only for a real
      // change.
      if (isNameSurrogate() == newValue) return;
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setNameSurrogate(newValue);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newValue) {
      // The old name part is computed before the delegate is written, so handleRename receives the
      // name as it was. Computing it after the write would pass the new name twice.
      if (getName().equals(newValue)) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setName(newValue);
      RsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (isNameQuoted() == newValue) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setNameQuoted(newValue);
      RsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (isNameScripted() == newValue) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setNameScripted(newValue);
      RsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The parent is non-null by annotation, but it is still checked before its database is read.
      return parent == null ? null : parent.getDatabase();
    }

    public void handleRename(@NotNull ObjectNamePart oldNamePart) {
      RsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public RsSharedSchema getSchema() {
      // Null when the argument has no shared function; otherwise the schema comes from that
      // function.
      RsSharedFunction function;
      return (function = getSharedFunction()) == null ? null : function.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A leaf element has no child family for any kind.
      return null;
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return ((RsSharedFunctionArgument)getDelegate()).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection newValue) {
      if (getArgumentDirection().equals(newValue)) return;
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setArgumentDirection(newValue);
    }

    @Nullable
    @Override
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String newValue) {
      // No early return or modifying(true) here. Change detection for comment, default expression
      // and not-null is left to RsGeneratedModelUtil.
      RsGeneratedModelUtil.setComment(this, newValue);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String newValue) {
      RsGeneratedModelUtil.setDefaultExpression(this, newValue);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean newValue) {
      RsGeneratedModelUtil.setNotNull(this, newValue);
    }

    @Override
    public short getPosition() {
      return ((RsSharedFunctionArgument)getDelegate()).getPosition();
    }

    @Override
    public void setPosition(short newValue) {
      if (getPosition() == newValue) return;
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setPosition(newValue);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      return ((RsSharedFunctionArgument)getDelegate()).getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType newValue) {
      if (getStoredType().equals(newValue)) return;
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setStoredType(newValue);
    }

    @Override
    public boolean isOutdated() {
      return ((RsSharedFunctionArgument)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (isOutdated() == newValue) return;
      modifying(true);
      ((RsSharedFunctionArgument)getDelegate()).setOutdated(newValue);
    }
  }

  /**
   * Operator element owned by a Schema through a naming-identifying family. It has no children and
   * is registered in the database index by object id.
   */
  static final class Operator extends BaseRegularElement<RsOperator> implements RsOperator {
    private Operator(@NotNull BaseFamily<Operator> parentFamily, int id) {
      super(parentFamily, id);
    }

    @NotNull
    @Override
    public final Schema getParent() {
      // The parent family's owner is cast to Schema, so operators must live in a Schema's operator
      // family.
      Schema x = (Schema)((BaseNamingIdentifyingFamily)getParentFamily()).owner;
      return x;
    }

    @NotNull
    @Override
    public final BaseNamingIdentifyingFamily<Operator> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Operator>)super.getParentFamily();
    }

    @NotNull
    @Override
    public final BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsOperator)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Same path as the argument element: stored properties are read back through the meta
      // object's deserializer.
      getMetaObject().dataDeserializer.accept(this, properties);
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
      if (!(other instanceof RsOperator)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsOperator)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      // The cast to BasicOverloadable makes Java pick the identity overload for overloadable
      // elements. The argument class passes BasicElement instead.
      return RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OPERATOR;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return ((RsOperator)getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String newValue) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (RsGeneratedModelUtil.eq(getComment(), newValue)) return;
      modifying(true);
      ((RsOperator)getDelegate()).setComment(newValue);
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return ((RsOperator)getDelegate()).getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level newValue) {
      // The details level is nullable, so it is compared with eq like the comment.
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), newValue)) return;
      modifying(true);
      ((RsOperator)getDelegate()).setDetailsLevel(newValue);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newValue) {
      if (getName().equals(newValue)) return;
      // Captured before the delegate changes so handleRename can resolve the element by its
      // previous name part.
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsOperator)getDelegate()).setName(newValue);
      RsGeneratedModelUtil.handleRename(
        this,
        oldNamePart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (isNameQuoted() == newValue) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsOperator)getDelegate()).setNameQuoted(newValue);
      RsGeneratedModelUtil.handleRename(
        this,
        oldNamePart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (isNameScripted() == newValue) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsOperator)getDelegate()).setNameScripted(newValue);
      RsGeneratedModelUtil.handleRename(
        this,
        oldNamePart);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsOperator)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      if (isNameSurrogate() == newValue) return;
      modifying(true);
      ((RsOperator)getDelegate()).setNameSurrogate(newValue);
    }

    @NotNull
    @Override
    public DasType getLeftStoredType() {
      return ((RsOperator)getDelegate()).getLeftStoredType();
    }

    @Override
    public void setLeftStoredType(@NotNull DasType newValue) {
      if (getLeftStoredType().equals(newValue)) return;
      modifying(true);
      ((RsOperator)getDelegate()).setLeftStoredType(newValue);
    }

    @Override
    public long getObjectId() {
      return ((RsOperator)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long newValue) {
      // The return on an unchanged id also avoids needlessly unregistering and re-registering the
      // element in the index.
      if (getObjectId() == newValue) return;
      // The result of getDatabase() is cast to Database because the index is reached only through
      // the concrete Database type.
      Database database = ((Database)getDatabase());
      // The order is required. getObjectId() still returns the old id here, so the index entry
      // under the old id is removed. After the delegate write, the same call returns the new id
      // for registration. Skipping the unregister would leave the index resolving the old id to
      // this element.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((RsOperator)getDelegate()).setObjectId(newValue);
      // Registers under the id just written to the delegate.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isHashes() {
      return ((RsOperator)getDelegate()).isHashes();
    }

    @Override
    public void setHashes(boolean newValue) {
      if (isHashes() == newValue) return;
      modifying(true);
      ((RsOperator)getDelegate()).setHashes(newValue);
    }
  }
}
