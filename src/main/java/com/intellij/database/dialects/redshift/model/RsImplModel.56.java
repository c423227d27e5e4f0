package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * View that forwards each property to its RsView delegate. Every setter returns early when the
   * value is unchanged, so modifying(true) runs only on a real change and always before the
   * delegate write.
   */
  static final class View extends BaseModel.BaseRegularElement<RsView> implements RsView {

    @Override public void setComment(@Nullable String comment) {
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsView) getDelegate()).setComment(comment);
    }

    @Override public @Nullable Level getDetailsLevel() { return ((RsView) getDelegate()).getDetailsLevel(); }

    @Override public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (RsGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      ((RsView) getDelegate()).setDetailsLevel(detailsLevel);
    }

    @Override public @NotNull List<SourceError> getErrors() { return ((RsView) getDelegate()).getErrors(); }

    @Override public void setErrors(@Nullable List<SourceError> errors) {
      // Null and an empty list count as the same value; the call returns early only when both the
      // new and current lists are empty.
      if ((errors == null || errors.isEmpty()) && getErrors().isEmpty()) return;
      modifying(true);
      ((RsView) getDelegate()).setErrors(errors);
    }

    /**
     * An empty varargs call yields an empty list, which is skipped when no errors are stored.
     */
    public void setErrors(SourceError... errors) { setErrors(Arrays.asList(errors)); }

    @Override public boolean isInvalid() { return ((RsView) getDelegate()).isInvalid(); }

    @Override public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      ((RsView) getDelegate()).setInvalid(invalid);
    }

    @Override public @NotNull String getName() { return getNameImpl(); }

    @Override public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the write so handleRename can compare it with the new name;
      // the same order is kept for the quoted and scripted flags.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsView) getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameQuoted() { return isNameQuotedImpl(); }

    @Override public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsView) getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameScripted() { return isNameScriptedImpl(); }

    @Override public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      ((RsView) getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() { return ((RsView) getDelegate()).isNameSurrogate(); }

    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsView) getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override public long getObjectId() { return ((RsView) getDelegate()).getObjectId(); }

    @Override public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // keep the database's id index in sync with the new object id
      Database database = (Database) getDatabase();
      // Unregister under the current id before the delegate changes; after the write,
      // getObjectId() returns the new id, so the old index entry could no longer be found.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((RsView) getDelegate()).setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override public boolean isOutdated() { return ((RsView) getDelegate()).isOutdated(); }

    @Override public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsView) getDelegate()).setOutdated(outdated);
    }

    @Override public int getSourceTextLength() { return ((RsView) getDelegate()).getSourceTextLength(); }

    @Override public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((RsView) getDelegate()).setSourceTextLength(sourceTextLength);
    }

    @Override public long getStateNumber() { return ((RsView) getDelegate()).getStateNumber(); }

    @Override public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsView) getDelegate()).setStateNumber(stateNumber);
    }

    @Override public boolean isSystem() { return ((RsView) getDelegate()).isSystem(); }

    @Override public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      ((RsView) getDelegate()).setSystem(system);
    }

    /**
     * Resolves the stored owner reference on each call; returns null when no reference is set or
     * it does not resolve.
     */
    public @Nullable PgBaseRole getOwner() { return (PgBaseRole) BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef()); }
    @Override public @Nullable BasicReference getOwnerRef() { return ((RsView) getDelegate()).getOwnerRef(); }
    public @Nullable BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() { return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef()); }

    @Override public void setOwnerRef(@Nullable BasicReference ref) {
      // Simplify first so that a reference equal to the stored one after simplification is a
      // no-op, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      ((RsView) getDelegate()).setOwnerRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) { RsGeneratedModelUtil.handleRename(this, oldName); }
  }
}
