package com.intellij.database.dialects.redshift.model;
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
import com.intellij.database.types.DasType;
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
   * Model-side wrapper for an aggregate. Every setter compares with the delegate's current value
   * first, so an unchanged value never reaches modifying(true).
   */
  static final class Aggregate extends BaseModel.BaseRegularElement<RsAggregate> implements RsAggregate {

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      // modifying(true) runs before the delegate is written, so it sees the element in its
      // previous state.
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public @NotNull DasType getTransitionStoredType() {
      DasType transitionStoredType = getDelegate().getTransitionStoredType();
      if (transitionStoredType == null) {
        $$$reportNull$$$0(22);
      }
      return transitionStoredType;
    }

    @Override
    public void setTransitionStoredType(@NotNull DasType transitionStoredType) {
      if (transitionStoredType == null) {
        $$$reportNull$$$0(23);
      }
      // Compared by equals(), so a distinct but equal type object leaves the model unmodified.
      if (getTransitionStoredType().equals(transitionStoredType)) return;
      modifying(true);
      getDelegate().setTransitionStoredType(transitionStoredType);
    }

    @Override
    public @Nullable RsRoutine getFinal() {
      // Only the stored reference is kept; the routine is resolved on each call and cast to
      // RsRoutine.
      return (RsRoutine)BasicMetaUtils.resolve(this, FINAL_REF, getFinalRef());
    }

    @Override
    public @Nullable BasicReference getFinalRef() {
      return getDelegate().getFinalRef();
    }

    public @Nullable BasicReferenceInfo<? extends RsRoutine> getFinalRefInfo() {
      return BasicReferenceInfo.create(this, FINAL_REF, getFinalRef());
    }

    @Override
    public void setFinalRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so two spellings of the same target count as
      // equal and are stored in one form.
      BasicReference sRef = BasicMetaUtils.simplify(this, FINAL_REF, ref);
      if (Objects.equals(sRef, getFinalRef())) return;
      modifying(true);
      getDelegate().setFinalRef(sRef);
    }

    @Override
    public @Nullable RsRoutine getTransition() {
      return (RsRoutine)BasicMetaUtils.resolve(this, TRANSITION_REF, getTransitionRef());
    }

    @Override
    public @Nullable BasicReference getTransitionRef() {
      return getDelegate().getTransitionRef();
    }

    public @Nullable BasicReferenceInfo<? extends RsRoutine> getTransitionRefInfo() {
      return BasicReferenceInfo.create(this, TRANSITION_REF, getTransitionRef());
    }

    @Override
    public void setTransitionRef(@Nullable BasicReference ref) {
      // Simplified before comparing, as in setFinalRef, so an equivalent reference does not mark
      // the model modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, TRANSITION_REF, ref);
      if (Objects.equals(sRef, getTransitionRef())) return;
      modifying(true);
      getDelegate().setTransitionRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(24);
      }
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Model-side wrapper for a shared function, reported as FOREIGN_FUNCTION. Its only child family
   * is its arguments, kept in positional order.
   */
  static final class SharedFunction extends BaseModel.BaseRegularElement<RsSharedFunction> implements RsSharedFunction {
    private final BasePositioningNamingFamily<SharedFunctionArgument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, SharedFunctionArgument::new);

    private SharedFunction(@NotNull BaseModel.BaseFamily<SharedFunction> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull SharedSchema getParent() {
      // The parent family's owner is always treated as a SharedSchema; getSchema and getDasParent
      // both rely on this cast.
      SharedSchema res = (SharedSchema)getParentFamily().owner;
      if (res == null) {
        $$$reportNull$$$0(2);
      }
      return res;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.FOREIGN_FUNCTION;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public @NotNull BaseNamingFamily<SharedFunction> getParentFamily() {
      BaseNamingFamily<SharedFunction> family = (BaseNamingFamily<SharedFunction>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      SharedSchema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> res = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (res == null) {
        $$$reportNull$$$0(7);
      }
      return res;
    }

    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens the families in order, so the children are exactly the arguments.
      JBIterable<@NotNull ? extends BasicModElement> res = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (res == null) {
        $$$reportNull$$$0(8);
      }
      return res;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // One family only; getChildren, hasChildren and familyOf must agree with this list.
      List<ModFamily<? extends BasicModElement>> res = Collections.singletonList(myArguments);
      if (res == null) {
        $$$reportNull$$$0(9);
      }
      return res;
    }

    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> res = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (res == null) {
        $$$reportNull$$$0(10);
      }
      return res;
    }

    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Functions of any other kind compare as equal (0) rather than being ordered against this
      // one.
      if (!(other instanceof RsSharedFunction)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)(RsSharedFunction)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String res = RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);
      if (res == null) {
        $$$reportNull$$$0(12);
      }
      return res;
    }

    public @NotNull String getDisplayName() {
      String name = RsGeneratedModelUtil.getDisplayName(this);
      if (name == null) {
        $$$reportNull$$$0(13);
      }
      return name;
    }

    @Override
    public @Nullable String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = RsGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(14);
      }
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(15);
      }
      RsGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, not a copy.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return RsGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      RsGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind kind = RsGeneratedModelUtil.getRoutineKind(this);
      if (kind == null) {
        $$$reportNull$$$0(16);
      }
      return kind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) {
        $$$reportNull$$$0(17);
      }
      RsGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return RsGeneratedModelUtil.getSourceText((RsSharedFunction)this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      RsGeneratedModelUtil.setSourceText((RsSharedFunction)this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Resolved through the parent schema; nothing database-related is stored on the function
      // itself.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RsSharedSchema getSchema() {
      return getParent();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsSharedFunctionArgument> getArguments() {
      BasePositioningNamingFamily<SharedFunctionArgument> res = myArguments;
      if (res == null) {
        $$$reportNull$$$0(18);
      }
      return res;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(19);
      }
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      // Any kind other than ARGUMENT has no family here, including the kinds served by
      // getDasChildren.
      return null;
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      // An equal level returns early, so re-applying the same level never calls modifying(true).
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(20);
      }
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(21);
      }
      // Returning on an equal name skips both the modification mark and the rename handling.
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes; afterwards it would already
      // describe the new name, and handleRename could not see what was renamed.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so the handler sees both the old part and the
      // current one.
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename, with the old part
      // captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as setName: capture the old part, mark modified, write, then handle the rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the quoted and scripted flags, the surrogate flag is not treated as a rename.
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
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(22);
      }
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
