/*
 * Creates a database with a random name on the server at RS_JDBC_URL, loads every .sql file from
 * stubs/redshift into it in sorted path order, and drops it on close. create issues CREATE
 * DATABASE through the server URL, then runs load through the per-database URL that getUrl
 * returns. If loading fails, close drops the half-built database before the error is rethrown.
 */
package com.intellij.database.dialects.redshift;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A fresh database on the Redshift stand-in server (RS_JDBC_URL), with stubs/redshift/*.sql loaded in name order.
 * close() drops it.
 */
public final class RsTestServer implements AutoCloseable {
  private static final Pattern URL_DATABASE = Pattern.compile("^(jdbc:postgresql://[^/?]*/)([^?]*)(.*)$");

  private final String myServerUrl;
  private final String myName;
  private final String myUrl;

  private RsTestServer(@NotNull String serverUrl, @NotNull String name) {
    myServerUrl = serverUrl;
    myName = name;
    Matcher m = URL_DATABASE.matcher(serverUrl);
    if (!m.matches()) throw new IllegalArgumentException("RS_JDBC_URL names no database: " + serverUrl);
    // Only the database name is swapped; host, port and query parameters are kept.
    myUrl = m.group(1) + name + m.group(3);
  }

  @NotNull
  public static String serverUrl() {
    String url = System.getenv("RS_JDBC_URL");
    // A missing or empty variable falls back to the local default URL.
    return url == null || url.isEmpty() ? "jdbc:postgresql://localhost:5432/postgres" : url;
  }

  @NotNull
  public static RsTestServer create() throws SQLException, IOException {
    // Removing the dashes leaves a plain identifier, which the unquoted SQL below needs.
    RsTestServer server = new RsTestServer(serverUrl(), "rs_test_" + UUID.randomUUID().toString().replace("-", ""));
    try (Connection c = DriverManager.getConnection(server.myServerUrl); Statement s = c.createStatement()) {
      s.execute("create database " + server.myName);
    }
    try {
      server.load();
    }
    catch (SQLException | IOException | RuntimeException e) {
      server.close();
      throw e;
    }
    return server;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  private void load() throws SQLException, IOException {
    List<Path> files;
    // Files.list does not recurse; sorting the paths runs the scripts in file-name order.
    try (Stream<Path> list = Files.list(Path.of("stubs", "redshift"))) {
      files = list.filter(p -> p.toString().endsWith(".sql")).sorted().toList();
    }
    try (Connection c = DriverManager.getConnection(myUrl); Statement s = c.createStatement()) {
      for (Path file : files) {
        try {
          s.execute(Files.readString(file));
        }
        catch (SQLException e) {
          // The failing file's path is put before the server message.
          throw new SQLException(file + ": " + e.getMessage(), e);
        }
      }
    }
  }

  @Override
  public void close() throws SQLException {
    try (Connection c = DriverManager.getConnection(myServerUrl); Statement s = c.createStatement()) {
      // force ends sessions still connected to the database, and if exists lets close run even
      // when the database is already gone.
      s.execute("drop database if exists " + myName + " with (force)");
    }
  }
}
