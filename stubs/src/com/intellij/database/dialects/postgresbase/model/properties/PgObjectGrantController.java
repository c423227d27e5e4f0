// Stand-in for the host's PgObjectGrantController: makes the grants of PostgreSQL-like objects.
package com.intellij.database.dialects.postgresbase.model.properties;

import com.intellij.database.model.properties.Grants;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PgObjectGrantController {
  public static final PgObjectGrantController INSTANCE = new PgObjectGrantController();

  private final Grants<PgObjectGrant> myNoGrants = new Grants<>(List.of());

  private PgObjectGrantController() {
  }

  public @NotNull Grants<PgObjectGrant> getNoGrants() {
    return myNoGrants;
  }
}
