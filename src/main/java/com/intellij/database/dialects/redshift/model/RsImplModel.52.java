package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * External table element whose getters read the delegate; each setter calls modifying(true) and
   * forwards to the delegate only when the value actually changes.
   */
  static final class ExternalTable extends BaseRegularElement<RsExternalTable> implements RsExternalTable {
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate is changed, because handleRename
      // needs the previous name to process the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting affects the name part, so this flag change goes through rename handling like
      // setName does.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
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
      ObjectNamePart oldName = computeNamePart(this);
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
      // The surrogate flag does not take part in the name part, so unlike the name setters this
      // skips rename handling.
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
    public @Nullable String getOutputFormat() {
      return getDelegate().getOutputFormat();
    }

    @Override
    public void setOutputFormat(@Nullable String outputFormat) {
      if (RsGeneratedModelUtil.eq(getOutputFormat(), outputFormat)) return;
      modifying(true);
      getDelegate().setOutputFormat(outputFormat);
    }

    @Override
    public @NotNull List<String> getProps() {
      return getDelegate().getProps();
    }

    @Override
    public void setProps(@Nullable List<String> props) {
      // Only two empty lists count as unchanged; any non-empty list marks the element modified and
      // is stored, even if it equals the current one.
      if (props.isEmpty() && getProps().isEmpty()) return;
      modifying(true);
      getDelegate().setProps(props);
    }

    @Override
    public void setProps(String... values) {
      // Arrays.asList wraps the varargs array as a fixed-size list backed by that array.
      setProps(Arrays.asList(values));
    }

    @Override
    public @NotNull List<String> getSerdeProperties() {
      return getDelegate().getSerdeProperties();
    }

    @Override
    public void setSerdeProperties(@Nullable List<String> properties) {
      // Same rule as setProps: only an empty-to-empty change is skipped.
      if (properties.isEmpty() && getSerdeProperties().isEmpty()) return;
      modifying(true);
      getDelegate().setSerdeProperties(properties);
    }

    @Override
    public void setSerdeProperties(String... values) {
      setSerdeProperties(Arrays.asList(values));
    }

    @Override
    public @Nullable String getSerializationLib() {
      return getDelegate().getSerializationLib();
    }

    @Override
    public void setSerializationLib(@Nullable String serializationLib) {
      if (RsGeneratedModelUtil.eq(getSerializationLib(), serializationLib)) return;
      modifying(true);
      getDelegate().setSerializationLib(serializationLib);
    }

    @Override
    public @NotNull RsExternalTableStorageType getStorageType() {
      return getDelegate().getStorageType();
    }

    @Override
    public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
      if (getStorageType().equals(storageType)) return;
      modifying(true);
      getDelegate().setStorageType(storageType);
    }

    /**
     * Lets callers run rename processing with a name part captured before the change.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

  }
}
