// Stand-in for the host's PgBaseRawPlanData: the rows that EXPLAIN returned, given back as text by dump().
package com.intellij.database.dialects.postgresbase.plan;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PgBaseRawPlanData {
  private final List<String> myRows;

  public PgBaseRawPlanData(@NotNull List<String> rows) {
    myRows = List.copyOf(rows);
  }

  @NotNull
  public String dump() {
    return String.join("\n", myRows);
  }
}
