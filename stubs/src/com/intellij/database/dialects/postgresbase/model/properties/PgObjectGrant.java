// Stand-in for the host's PgObjectGrant: one entry of an object's access list, as PostgreSQL writes it:
// grantee=privileges/grantor (an empty grantee is PUBLIC).
package com.intellij.database.dialects.postgresbase.model.properties;

import org.jetbrains.annotations.NotNull;

public record PgObjectGrant(@NotNull String grantee, @NotNull String privileges, @NotNull String grantor) {
  public static @NotNull PgObjectGrant parse(@NotNull String aclItem) {
    int slash = aclItem.lastIndexOf('/');
    int eq = aclItem.lastIndexOf('=', slash < 0 ? aclItem.length() : slash);
    if (eq < 0) throw new IllegalArgumentException("not an access list item: " + aclItem);
    return new PgObjectGrant(aclItem.substring(0, eq), aclItem.substring(eq + 1, slash < 0 ? aclItem.length() : slash),
                             slash < 0 ? "" : aclItem.substring(slash + 1));
  }

  @Override
  public String toString() {
    return grantee + "=" + privileges + (grantor.isEmpty() ? "" : "/" + grantor);
  }
}
