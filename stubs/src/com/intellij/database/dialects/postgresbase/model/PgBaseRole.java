// Stand-in for the host's PgBaseRole: a role (a user or group).
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseRole extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaPropertyId<List<String>> CONFIG = BasicMetaPropertyId.create("Config");
  BasicMetaPropertyId<Long> CONNECTION_LIMIT = BasicMetaPropertyId.create("ConnectionLimit");
  BasicMetaPropertyId<Boolean> CREATE_DB = BasicMetaPropertyId.create("CreateDb");
  BasicMetaPropertyId<Boolean> SUPER_ROLE = BasicMetaPropertyId.create("SuperRole");
  BasicMetaPropertyId<String> VALID_UNTIL = BasicMetaPropertyId.create("ValidUntil");

  @NotNull List<String> getConfig();

  void setConfig(@NotNull List<String> config);

  void setConfig(String... config);

  long getConnectionLimit();

  void setConnectionLimit(long connectionLimit);

  boolean isCreateDb();

  void setCreateDb(boolean createDb);

  boolean isSuperRole();

  void setSuperRole(boolean superRole);

  @Nullable String getValidUntil();

  void setValidUntil(@Nullable String validUntil);
}
