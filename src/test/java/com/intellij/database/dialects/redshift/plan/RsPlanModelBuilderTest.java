/*
 * Runs a real EXPLAIN against a test server and puts the plan rows into RsPlanModelBuilder's data
 * field directly. It then checks that the builder reports raw data and returns those rows joined
 * by newlines.
 */
package com.intellij.database.dialects.redshift.plan;

import com.intellij.database.dialects.postgresbase.plan.PgBaseRawPlanData;
import com.intellij.database.dialects.redshift.RsTestServer;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RsPlanModelBuilderTest {
  @Test
  void rawDataHoldsThePlanRowsOfTheQuery() throws Exception {
    List<String> rows = new ArrayList<>();
    // Try-with-resources closes the statement, the connection and then the server, in reverse
    // order.
    try (RsTestServer server = RsTestServer.create();
         Connection c = DriverManager.getConnection(server.getUrl());
         Statement s = c.createStatement()) {
      s.execute("create table sales (id int, amount numeric)");
      try (ResultSet rs = s.executeQuery("explain select amount from sales where id = 7")) {
        while (rs.next()) rows.add(rs.getString(1));
      }
    }
    RsPlanModelBuilder builder = new RsPlanModelBuilder();
    builder.myData = new PgBaseRawPlanData(rows);

    assertTrue(builder.hasRawData());
    String raw = builder.getRawData();
    // String.split drops trailing empty strings, so a trailing newline in the raw text would still
    // pass.
    assertEquals(rows, List.of(raw.split("\n")));
    assertTrue(raw.startsWith("Seq Scan on sales"), raw);
    assertTrue(raw.contains("Filter: (id = 7)"), raw);
  }
}
