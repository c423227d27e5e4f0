/*
 * A PgBaseRole whose parent is RsRoot; getRoot returns that same parent.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRole;

/**
 * A database user.
 */
public interface RsUser extends PgBaseRole {
  @Override
  RsRoot getParent();

  default RsRoot getRoot() {
    return getParent();
  }
}
