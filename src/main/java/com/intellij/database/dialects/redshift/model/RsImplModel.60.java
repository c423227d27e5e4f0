package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgMatchType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * A foreign-key wrapper over its delegate. Every setter returns early on an unchanged value, and
   * it calls modifying(true) before writing to the delegate so the change is recorded first.
   */
  final static class ForeignKey extends BaseRegularElement<RsForeignKey> implements RsForeignKey {
    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String _v) {
      // The comment may be null on either side, so the comparison goes through
      // RsGeneratedModelUtil.eq rather than equals.
      if (RsGeneratedModelUtil.eq(getComment(), _v)) return;
      modifying(true);
      getDelegate().setComment(_v);
    }

    @Override
    public @NotNull PgMatchType getMatchType() {
      return getDelegate().getMatchType();
    }

    @Override
    public void setMatchType(@NotNull PgMatchType _v) {
      // The match type is non-null, so plain equals is enough here. The nullable setters use
      // RsGeneratedModelUtil.eq instead.
      if (getMatchType().equals(_v)) return;
      modifying(true);
      getDelegate().setMatchType(_v);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String _v) {
      // A same-value call returns early, so the element is not marked modified and no rename is
      // handled.
      if (getName().equals(_v)) return;
      // The name part is captured before the delegate changes, so handleRename gets the old name
      // and can update anything that pointed at it.
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setName(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean _v) {
      if (isNameQuoted() == _v) return;
      // Quoting is part of the name's identity, so toggling it is handled as a rename using the
      // name part captured before the change.
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean _v) {
      if (isNameScripted() == _v) return;
      // Toggling scripted is handled as a rename in the same way as quoting, using the name part
      // taken before the change.
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _v) {
      if (isNameSurrogate() == _v) return;
      modifying(true);
      getDelegate().setNameSurrogate(_v);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long _v) {
      // The id is the key in the database index, so the element is unregistered under its old id
      // before the change and registered under the new one after. Swapping these steps would leave
      // a stale entry under the old id or none under the new one.
      if (getObjectId() == _v) return;
      // This cast assumes the element's database is this model's Database, which owns the
      // identified-element index.
      Database _index = (Database)getDatabase();
      _index.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(_v);
      _index.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _v) {
      if (isOutdated() == _v) return;
      modifying(true);
      getDelegate().setOutdated(_v);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long _v) {
      if (getStateNumber() == _v) return;
      modifying(true);
      getDelegate().setStateNumber(_v);
    }

    @Override
    public @Nullable RsKey getRefKey() {
      return BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return getDelegate().getRefKeyRef();
    }

    public @Nullable BasicReferenceInfo<? extends RsKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference _v) {
      // The reference is simplified before the comparison, so a new reference that simplifies to
      // the stored one is not counted as a change. The simplified form is what gets stored.
      BasicReference _ref = BasicMetaUtils.simplify(this, REF_KEY_REF, _v);
      if (Objects.equals(_ref, getRefKeyRef())) return;
      modifying(true);
      getDelegate().setRefKeyRef(_ref);
    }

    @Override
    public @Nullable RsTable getRefTable() {
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    public @Nullable BasicReferenceInfo<? extends RsTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference _v) {
      BasicReference _ref = BasicMetaUtils.simplify(this, REF_TABLE_REF, _v);
      if (Objects.equals(_ref, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(_ref);
    }

    public void handleRename(@NotNull ObjectNamePart _oldName) {
      RsGeneratedModelUtil.handleRename(this, _oldName);
    }
  }

  /**
   * A routine inside a schema. Arguments are its only child family, and most derived properties
   * are computed by RsGeneratedModelUtil.
   */
  final static class Routine extends BaseRegularElement<RsRoutine> implements RsRoutine {
    /**
     * Arguments are kept in a positioning, naming family, so each one has both an order and a
     * name. New arguments are built with RoutineArgument::new.
     */
    private final BasePositioningNamingFamily<@NotNull RoutineArgument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    private Routine(@NotNull BaseFamily<Routine> _parentFamily, int _id) { super(_parentFamily, _id); }

    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }

    /**
     * This cast assumes the owner of the routine's parent family is always a Schema.
     */
    @Override
    public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Routine> getParentFamily() { return (BaseNamingIdentifyingFamily<Routine>)super.getParentFamily(); }

    @Override
    public @NotNull BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) { getDelegate().exportProperties(_consumer); }

    public void importProperties(@NotNull NameValueGetter<String> _properties) { getMetaObject().dataDeserializer.accept(this, _properties); }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    /**
     * The children are the elements of every family, flattened. Because the only family is the
     * arguments, this yields the arguments in family order.
     */
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() { return JBIterable.from(getFamilies()).flatten(Functions.id()); }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.singletonList(myArguments); }

    public boolean hasChildren() { return !myArguments.isEmpty(); }

    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement _v) {
      // Display order only compares routines with other routines. Any other element counts as
      // equal and yields 0.
      if (!(_v instanceof RsRoutine)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)_v);
    }

    public @NotNull String identity(boolean _includingSurrogate, boolean _forPath, boolean _normalize) {
      return RsGeneratedModelUtil.identity((BasicOverloadable)this, _includingSurrogate, _forPath, _normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean _on) {
      RsGeneratedModelUtil.setDeterministic(this, _on);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _on) {
      RsGeneratedModelUtil.setObfuscated(this, _on);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return RsGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind _routineKind) {
      RsGeneratedModelUtil.setRoutineKind((PgBaseRoutine)this, _routineKind);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return RsGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText _text) {
      RsGeneratedModelUtil.setSourceText(this, _text);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _on) {
      RsGeneratedModelUtil.setWithDebugInfo(this, _on);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is resolved through the parent schema, not stored on the routine itself.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsRoutineArgument> getArguments() { return myArguments; }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind _kind) {
      // Arguments are the only child kind, so any other kind yields null.
      if (_kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @Nullable String getArgumentsDefinition() {
      return getDelegate().getArgumentsDefinition();
    }

    @Override
    public void setArgumentsDefinition(@Nullable String _v) {
      if (RsGeneratedModelUtil.eq(getArgumentsDefinition(), _v)) return;
      modifying(true);
      getDelegate().setArgumentsDefinition(_v);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String _v) {
      if (RsGeneratedModelUtil.eq(getComment(), _v)) return;
      modifying(true);
      getDelegate().setComment(_v);
    }

    @Override
    public @NotNull List<String> getConfigurationParameters() {
      return getDelegate().getConfigurationParameters();
    }

    @Override
    public void setConfigurationParameters(@Nullable List<String> _v) {
      // This early return fires only when both lists are empty. A non-empty list equal to the
      // current one still marks the element modified and is stored again.
      if (_v.isEmpty() && getConfigurationParameters().isEmpty()) return;
      modifying(true);
      getDelegate().setConfigurationParameters(_v);
    }

    public void setConfigurationParameters(String... _v) {
      // Arrays.asList wraps the array in a fixed-size list. Calling this with no arguments passes
      // an empty list, which is a no-op when the current list is already empty.
      setConfigurationParameters(Arrays.asList(_v));
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level _v) {
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), _v)) return;
      modifying(true);
      getDelegate().setDetailsLevel(_v);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return getDelegate().getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> _v) {
      // As with the configuration parameters, the early return happens only when both the old and
      // new lists are empty.
      if (_v.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(_v);
    }

    public void setErrors(SourceError... _v) {
      setErrors(Arrays.asList(_v));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean _v) {
      if (isInvalid() == _v) return;
      modifying(true);
      getDelegate().setInvalid(_v);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String _v) {
      if (getName().equals(_v)) return;
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setName(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean _v) {
      if (isNameQuoted() == _v) return;
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean _v) {
      if (isNameScripted() == _v) return;
      ObjectNamePart _part = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(_v);
      RsGeneratedModelUtil.handleRename(this, _part);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }
  }
}
