// Stand-in for the host's DasTypeSystemBase: a dialect's type system (the unknown type, the int type, the built-in
// types by name).
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class DasTypeSystemBase {
  public static final DasType UNKNOWN = named("unknown");
  private static final DasType INT = named("int");
  private static final Map<String, DasType> BUILTIN = new HashMap<>();

  static {
    for (String name : new String[]{"integer", "int", "int4"}) BUILTIN.put(name, INT);
    builtin("smallint", "int2");
    builtin("bigint", "int8");
    builtin("numeric", "decimal");
    builtin("real", "float4");
    builtin("double precision", "float8", "float");
    builtin("boolean", "bool");
    builtin("char", "character", "nchar", "bpchar");
    builtin("varchar", "character varying", "nvarchar", "text");
    builtin("varbyte", "varbinary", "binary varying");
    builtin("date");
    builtin("time", "time without time zone");
    builtin("timetz", "time with time zone");
    builtin("timestamp", "timestamp without time zone");
    builtin("timestamptz", "timestamp with time zone");
    builtin("interval");
    builtin("super");
    builtin("geometry");
    builtin("geography");
    builtin("hllsketch");
  }

  private static DasType named(String name) {
    return new DasType() {
      @Override
      public String toString() {
        return name;
      }
    };
  }

  private static void builtin(String name, String... aliases) {
    DasType type = named(name);
    BUILTIN.put(name, type);
    for (String alias : aliases) BUILTIN.put(alias, type);
  }

  public @NotNull DasType getIntType() {
    return INT;
  }

  /** The built-in type of that name (lower case, words separated by one space), or UNKNOWN. */
  public @NotNull DasType findBuiltinType(@NotNull String name) {
    return BUILTIN.getOrDefault(name, UNKNOWN);
  }
}
