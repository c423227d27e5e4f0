/*
 * Describes a user-defined type that sits directly in a schema. Its attributes are held in a
 * family by position as well as by name, so their order is kept.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseDefType;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A user-defined type.
 */
public interface RsDefType extends PgBaseDefType, BasicModMultiLevelObject, BasicModNamedElement {
  @Override
  RsSchema getParent();

  /**
   * The parent is the schema itself, so this can be a default method.
   */
  @Override
  default RsSchema getSchema() {
    return getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends RsDefTypeAttribute> getAttributes();
}
