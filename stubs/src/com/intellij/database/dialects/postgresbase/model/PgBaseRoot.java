// Stand-in for the host's PgBaseRoot: the root of a PostgreSQL-like model.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseRoot extends BasicModRoot, PgBaseGrantsHolder {
  BasicMetaPropertyId<PgDateInputStyle> DATE_STYLE = BasicMetaPropertyId.create("DateStyle");
  BasicMetaPropertyId<Long> INTROSPECTION_STATE_NUMBER = BasicMetaPropertyId.create("IntrospectionStateNumber");
  BasicMetaPropertyId<Map<String, PgTimeZone>> TIME_ZONES = BasicMetaPropertyId.create("TimeZones");

  @Nullable PgDateInputStyle getDateStyle();

  void setDateStyle(@Nullable PgDateInputStyle dateStyle);

  long getIntrospectionStateNumber();

  void setIntrospectionStateNumber(long introspectionStateNumber);

  @NotNull Map<String, PgTimeZone> getTimeZones();

  void setTimeZones(@NotNull Map<String, PgTimeZone> timeZones);
}
