// Stand-in for the host's PgBasePropertyConverter: text forms of the PostgreSQL-like property values.
package com.intellij.database.dialects.postgresbase.model.properties;

import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PgBasePropertyConverter {
  public static final Class<PgCastContext> T_PG_CAST_CONTEXT = PgCastContext.class;
  public static final Class<PgCastMethod> T_PG_CAST_METHOD = PgCastMethod.class;
  public static final Class<PgDataTypeSubKind> T_PG_DATA_TYPE_SUB_KIND = PgDataTypeSubKind.class;
  public static final Class<PgDateInputStyle> T_PG_DATE_INPUT_STYLE = PgDateInputStyle.class;
  public static final Class<PgMatchType> T_PG_MATCH_TYPE = PgMatchType.class;
  public static final Class<PgOperatorKind> T_PG_OPERATOR_KIND = PgOperatorKind.class;
  public static final Class<PgRoutineKind> T_PG_ROUTINE_KIND = PgRoutineKind.class;
  public static final Class<PgVolatilityKind> T_PG_VOLATILITY_KIND = PgVolatilityKind.class;

  private PgBasePropertyConverter() {
  }

  public static @NotNull PgCastContext importPgCastContext(@NotNull String text) {
    // PgCastContext has no constants in this stub, so valueOf throws IllegalArgumentException for
    // every text, where the host's enum names the cast contexts.
    return PgCastContext.valueOf(text);
  }

  public static @NotNull PgCastMethod importPgCastMethod(@NotNull String text) {
    // PgCastMethod is empty here as well, so every text throws IllegalArgumentException.
    return PgCastMethod.valueOf(text);
  }

  public static @NotNull PgDataTypeSubKind importPgDataTypeSubKind(@NotNull String text) {
    return PgDataTypeSubKind.valueOf(text);
  }

  public static @NotNull PgDateInputStyle importPgDateInputStyle(@NotNull String text) {
    // PgDateInputStyle is empty here too, so every text throws IllegalArgumentException.
    return PgDateInputStyle.valueOf(text);
  }

  public static @NotNull PgMatchType importPgMatchType(@NotNull String text) {
    return PgMatchType.valueOf(text);
  }

  public static @NotNull PgOperatorKind importPgOperatorKind(@NotNull String text) {
    return PgOperatorKind.valueOf(text);
  }

  public static @NotNull PgRoutineKind importPgRoutineKind(@NotNull String text) {
    return PgRoutineKind.valueOf(text);
  }

  public static @NotNull PgVolatilityKind importPgVolatilityKind(@NotNull String text) {
    return PgVolatilityKind.valueOf(text);
  }

  /** The access list items, as PropertyConverter.export(Grants) writes them. */
  public static @NotNull Grants<PgObjectGrant> importGrantsPgObjectGrant(@NotNull String text) {
    return new Grants<>(PropertyConverter.importListOf(text, PgObjectGrant::parse));
  }

  /** Entries "name=abbreviation offset dst", separated as PropertyConverter separates list items. */
  public static @NotNull String exportMapOfStringPgTimeZone(@NotNull Map<String, PgTimeZone> value) {
    return PropertyConverter.exportListOf(List.copyOf(value.entrySet()), e -> e.getKey() + "=" + e.getValue().abbreviation() + " " + e.getValue().utcOffset() + " " + e.getValue().dst());
  }

  public static @NotNull Map<String, PgTimeZone> importMapOfStringPgTimeZone(@NotNull String text) {
    Map<String, PgTimeZone> result = new LinkedHashMap<>();
    for (String entry : PropertyConverter.importListOfString(text)) {
      int eq = entry.lastIndexOf('=');
      String[] zone = entry.substring(eq + 1).split(" ");
      result.put(entry.substring(0, eq), new PgTimeZone(zone[0], zone[1], Boolean.parseBoolean(zone[2])));
    }
    return result;
  }
}
