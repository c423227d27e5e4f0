/*
 * Describes a language held directly by a database; getDatabase returns the parent under another
 * name.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage;
import com.intellij.database.model.basic.BasicModNamedElement;

/**
 * A procedural language.
 */
public interface RsLanguage extends PgBaseLanguage, BasicModNamedElement {
  @Override
  RsDatabase getParent();

  @Override
  default RsDatabase getDatabase() {
    return getParent();
  }
}
