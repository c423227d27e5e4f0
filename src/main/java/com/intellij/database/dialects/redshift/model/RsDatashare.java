/*
 * Describes a datashare that belongs to a database. It stores two boolean flags, each with a
 * property id constant and a getter and setter pair.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;

/**
 * A datashare that the database offers.
 */
public interface RsDatashare extends BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * Ids of the two boolean properties whose accessors follow; the string passed to create is the
   * property's name.
   */
  BasicMetaPropertyId<Boolean> MANAGED_BY_ADX = BasicMetaPropertyId.create("ManagedByAdx");
  BasicMetaPropertyId<Boolean> PUBLIC_ACCESSIBLE = BasicMetaPropertyId.create("PublicAccessible");

  @Override
  RsDatabase getParent();

  @Override
  default RsDatabase getDatabase() {
    return getParent();
  }

  boolean isManagedByAdx();

  void setManagedByAdx(boolean managedByAdx);

  boolean isPublicAccessible();

  void setPublicAccessible(boolean publicAccessible);
}
