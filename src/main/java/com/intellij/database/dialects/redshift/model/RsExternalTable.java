/*
 * Describes a table whose data lies outside the database. It sits in an external schema and holds
 * its columns by position and name. Its storage is given by nullable text (input and output
 * format, location, serialization lib), two string lists and a storage type enum that is never
 * null. Each property has an id constant. The list setters come in two forms, a List and varargs,
 * so callers can pass either a collection or literal values.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external table: data files described by their location, format and serialization.
 */
public interface RsExternalTable extends BasicModTableOrView, BasicModMultiLevelObject, BasicModNamedElement {
  BasicMetaPropertyId<String> INPUT_FORMAT = BasicMetaPropertyId.create("InputFormat");
  BasicMetaPropertyId<String> LOCATION = BasicMetaPropertyId.create("Location");
  BasicMetaPropertyId<String> OUTPUT_FORMAT = BasicMetaPropertyId.create("OutputFormat");
  /**
   * Both list properties are declared never null, so a table without such entries gives an empty
   * list rather than null.
   */
  BasicMetaPropertyId<List<String>> PROPS = BasicMetaPropertyId.create("Props");
  BasicMetaPropertyId<List<String>> SERDE_PROPERTIES = BasicMetaPropertyId.create("SerdeProperties");
  BasicMetaPropertyId<String> SERIALIZATION_LIB = BasicMetaPropertyId.create("SerializationLib");
  BasicMetaPropertyId<RsExternalTableStorageType> STORAGE_TYPE = BasicMetaPropertyId.create("StorageType");

  @Override
  RsExternalSchema getParent();

  /**
   * The parent is the schema, so getSchema can be a default that returns it.
   */
  @Override
  default RsExternalSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsExternalTableColumn> getColumns();

  @Nullable String getInputFormat();

  void setInputFormat(@Nullable String inputFormat);

  @Nullable String getLocation();

  void setLocation(@Nullable String location);

  @Nullable String getOutputFormat();

  void setOutputFormat(@Nullable String outputFormat);

  @NotNull List<String> getProps();

  void setProps(@NotNull List<String> props);

  void setProps(String... props);

  @NotNull List<String> getSerdeProperties();

  void setSerdeProperties(@NotNull List<String> serdeProperties);

  void setSerdeProperties(String... serdeProperties);

  @Nullable String getSerializationLib();

  void setSerializationLib(@Nullable String serializationLib);

  /**
   * Unlike the text properties above, the storage type is never null.
   */
  @NotNull RsExternalTableStorageType getStorageType();

  void setStorageType(@NotNull RsExternalTableStorageType storageType);
}
