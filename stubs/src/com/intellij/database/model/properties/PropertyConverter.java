// Stand-in for the host's PropertyConverter: turns property values into text and back, and packs small
// values (booleans, enums) into bit fields.
package com.intellij.database.model.properties;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Version;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertyConverter {
  public static final Class<Level> T_LEVEL = Level.class;
  public static final Class<ArgumentDirection> T_ARGUMENT_DIRECTION = ArgumentDirection.class;

  private PropertyConverter() {
  }

  // Packing: a value takes the bits of its mask, starting at its shift.

  public static int prepareCompact(int value, int shift, int mask) {
    return (value << shift) & mask;
  }

  public static int extractCompact(int field, int shift, int mask) {
    return (field & mask) >>> shift;
  }

  public static int applyCompact(int field, int value, int shift, int mask) {
    return (field & ~mask) | prepareCompact(value, shift, mask);
  }

  public static int compactBoolean(boolean value) {
    return value ? 1 : 0;
  }

  public static boolean extractBoolean(int value) {
    return value != 0;
  }

  public static int compactEnum(@NotNull Enum<?> value) {
    return value.ordinal();
  }

  /** 0 stands for null, so the constants take 1 and up. */
  public static int compactNullableEnum(@Nullable Enum<?> value) {
    return value == null ? 0 : value.ordinal() + 1;
  }

  public static <E extends Enum<E>> @NotNull E extractEnum(int value, @NotNull Class<E> type) {
    return type.getEnumConstants()[value];
  }

  public static <E extends Enum<E>> @Nullable E extractNullableEnum(int value, @NotNull Class<E> type) {
    return value == 0 ? null : type.getEnumConstants()[value - 1];
  }

  // Export.

  public static @NotNull String export(@NotNull String value) {
    return value;
  }

  public static @NotNull String export(boolean value) {
    return String.valueOf(value);
  }

  public static @NotNull String export(int value) {
    return String.valueOf(value);
  }

  public static @NotNull String export(long value) {
    return String.valueOf(value);
  }

  public static @NotNull String export(short value) {
    return String.valueOf(value);
  }

  public static @NotNull String export(@NotNull Enum<?> value) {
    return value.name();
  }

  public static @NotNull String export(@NotNull Version value) {
    return value.toString();
  }

  public static @NotNull String export(@NotNull Instant value) {
    return value.toString();
  }

  public static @NotNull String export(@NotNull DasType value) {
    return value.toString();
  }

  public static @NotNull String export(@NotNull Grants<?> value) {
    return exportListOf(value.getGrants(), String::valueOf);
  }

  public static @NotNull String exportListOfString(@NotNull List<String> value) {
    return exportListOf(value, s -> s);
  }

  public static @NotNull String exportListOfLong(@NotNull List<Long> value) {
    return exportListOf(value, String::valueOf);
  }

  public static @NotNull String exportListOfSourceError(@NotNull List<SourceError> value) {
    return exportListOf(value, SourceError::message);
  }

  /** Items are separated by commas; a comma or backslash inside an item is escaped with a backslash. */
  public static <T> @NotNull String exportListOf(@NotNull List<? extends T> value, @NotNull Function<? super T, String> item) {
    return value.stream().map(t -> item.apply(t).replace("\\", "\\\\").replace(",", "\\,")).collect(Collectors.joining(","));
  }

  // Import.

  public static @NotNull String importString(@NotNull String text) {
    return text;
  }

  public static boolean importBoolean(@NotNull String text) {
    return Boolean.parseBoolean(text);
  }

  public static int importInt(@NotNull String text) {
    return Integer.parseInt(text);
  }

  public static long importLong(@NotNull String text) {
    return Long.parseLong(text);
  }

  public static short importShort(@NotNull String text) {
    return Short.parseShort(text);
  }

  public static @NotNull Level importLevel(@NotNull String text) {
    return Level.valueOf(text);
  }

  public static @NotNull Dbms importDbms(@NotNull String text) {
    return Dbms.valueOf(text);
  }

  public static @NotNull ArgumentDirection importArgumentDirection(@NotNull String text) {
    return ArgumentDirection.valueOf(text);
  }

  public static @NotNull Version importVersion(@NotNull String text) {
    return Version.parse(text);
  }

  public static @NotNull Instant importInstant(@NotNull String text) {
    return Instant.parse(text);
  }

  /** The type is kept as its text; the element it belongs to is not needed for that. */
  public static @NotNull DasType importDasType(@NotNull String text, @Nullable BasicElement element) {
    return new TextDasType(text);
  }

  public static @NotNull List<String> importListOfString(@NotNull String text) {
    return importListOf(text, s -> s);
  }

  public static @NotNull List<Long> importListOfLong(@NotNull String text) {
    return importListOf(text, Long::valueOf);
  }

  public static @NotNull List<SourceError> importListOfSourceError(@NotNull String text) {
    return importListOf(text, SourceError::new);
  }

  public static <T> @NotNull List<T> importListOf(@NotNull String text, @NotNull Function<String, ? extends T> item) {
    List<T> result = new ArrayList<>();
    StringBuilder cur = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length()) cur.append(text.charAt(++i));
      else if (c == ',') {
        result.add(item.apply(cur.toString()));
        cur.setLength(0);
      }
      else cur.append(c);
    }
    result.add(item.apply(cur.toString()));
    return result;
  }

  private record TextDasType(@NotNull String text) implements DasType {
    @Override
    public String toString() {
      return text;
    }
  }
}
