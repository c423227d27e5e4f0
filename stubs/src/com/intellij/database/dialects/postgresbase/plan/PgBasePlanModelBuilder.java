// Stand-in for the host's PgBasePlanModelBuilder: holds the plan data that the host read for a query.
package com.intellij.database.dialects.postgresbase.plan;

public class PgBasePlanModelBuilder {
  public Object myData;

  public boolean hasRawData() {
    return false;
  }

  public String getRawData() {
    throw new UnsupportedOperationException("no raw plan data");
  }
}
