/*
 * Integration tests for RsIntrospector against a database from RsTestServer. One database is
 * shared by all tests. @BeforeAll seeds it with roles, a table, views, a function and rows in
 * catalog relations such as svv_external_tables and rs_shared_tables, and many assertions check
 * those rows. introspect runs the introspector on its own connection and fails on any recorded
 * error; tests then find objects in the returned RsRoot by name. Several tests change the server
 * and reuse the same root to check reintrospection. Tests that change shared rows put them back in
 * finally.
 */
package com.intellij.database.dialects.redshift.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.SchemaPortion;
import com.intellij.database.dialects.redshift.RsTestServer;
import com.intellij.database.dialects.redshift.model.*;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.introspection.DBIntrospectionContext;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.properties.Level;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.*;

class RsIntrospectorTest {
  /**
   * Roles belong to the server, not to the database, so dropping the database keeps them; the
   * random suffix keeps runs apart and dropDatabase removes them.
   */
  private static final String SUFFIX = UUID.randomUUID().toString().substring(0, 8);
  private static final String USER = "rs_intro_user_" + SUFFIX;
  private static final String GROUP = "rs_intro_group_" + SUFFIX;
  private static RsTestServer server;

  @BeforeAll
  static void createDatabase() throws Exception {
    server = RsTestServer.create();
    // Runs in order on one connection. The catalog rows decide later assertions. For example, the
    // rs_table_ddl row ('sales', 'KEY', false) gives dist style KEY and backup OFF, and the
    // rs_column_ddl row for id (true, 1, 'az64') gives dist key, sort key order 1 and encoding
    // az64.
    sql("create role " + USER + " login createdb connection limit 5",
        "create role " + GROUP + " nologin",
        "grant " + GROUP + " to " + USER,
        "create table sales (id int not null, region varchar(20) default 'eu', amount numeric(10,2))",
        "insert into rs_table_ddl values ('sales', 'KEY', false)",
        "insert into rs_column_ddl values ('sales', 'id', true, 1, 'az64'), ('sales', 'region', false, 2, 'lzo')",
        "comment on table sales is 'all sales'",
        "comment on column sales.amount is 'in euro'",
        "grant usage on schema public to " + USER,
        "create view big_sales as select id, amount from sales where amount > 100",
        "create view lb_sales as select",
        "insert into rs_late_binding_view_cols values ('public', 'lb_sales', 'id', 'integer', 1), ('public', 'lb_sales', 'region', 'varchar(20)', 2)",
        "create view mv_sales as select region, sum(amount) as total from sales group by region",
        "insert into stv_mv_info (schema, name) values ('public', 'mv_sales')",
        "create function add_tax(amount numeric, rate numeric) returns numeric language sql as 'select amount * (1 + rate)'",
        "insert into pg_description values ((select oid from pg_database where datname = current_database()), 'pg_database'::regclass, 0, 'the demo database')",
        "insert into svv_datashares (share_name, is_publicaccessible, managed_by) values ('sales_share', true, 'ADX')",
        "create schema spectrum",
        "insert into svv_external_schemas (esoid, schemaname, databasename, esoptions) values ('spectrum'::regnamespace, 'spectrum', 'spectrumdb', '{\"IAM_ROLE\":\"arn:aws:iam::123456789012:role/r\",\"REGION\":\"us-west-2\"}')",
        "insert into svv_external_tables (schemaname, tablename, location, serde_parameters, parameters) values ('spectrum', 'clicks', 's3://bucket/clicks/', '{\"field.delim\":\",\"}', '{\"EXTERNAL\":\"TRUE\",\"skip.header.line.count\":\"1\"}')",
        "insert into svv_external_columns (schemaname, tablename, columnname, external_type, columnnum, part_key) values ('spectrum', 'clicks', 'url', 'varchar(200)', 1, 0), ('spectrum', 'clicks', 'day', 'date', 2, 1)",
        "insert into rs_shared_databases (database_name) values ('partner_db')",
        "insert into svv_datashares (share_name, share_type, consumer_database, producer_account, producer_namespace) values ('partner_share', 'INBOUND', 'partner_db', '123456789012', 'ns-1')",
        "insert into rs_shared_schemas (database_name, schema_name) values ('partner_db', 'shared_sales')",
        "insert into rs_shared_tables (database_name, schema_name, table_name) values ('partner_db', 'shared_sales', 'orders')",
        "insert into rs_shared_columns (database_name, schema_name, table_name, column_name, ordinal_position, data_type) values ('partner_db', 'shared_sales', 'orders', 'order_id', 1, 'integer'), ('partner_db', 'shared_sales', 'orders', 'placed', 2, 'date')",
        "insert into rs_shared_functions (database_name, schema_name, function_name, argument_type, result_type) values ('partner_db', 'shared_sales', 'discount', 'integer, numeric', 'numeric')");
  }

  @AfterAll
  static void dropDatabase() throws Exception {
    // server stays null when create failed, so there is nothing to drop.
    if (server == null) return;
    server.close();
    // The roles are dropped through the server URL, as the test database no longer exists.
    try (Connection c = DriverManager.getConnection(RsTestServer.serverUrl()); Statement s = c.createStatement()) {
      s.execute("drop role if exists " + USER);
      s.execute("drop role if exists " + GROUP);
    }
  }

  private static void sql(String... statements) throws Exception {
    try (Connection c = DriverManager.getConnection(server.getUrl()); Statement s = c.createStatement()) {
      for (String statement : statements) s.execute(statement);
    }
  }

  /**
   * Every error collected in the context fails the test, so the test that expects errors calls
   * introspector directly.
   */
  private static RsRoot introspect(@Nullable RsRoot root, @Nullable Collection<? extends BasicNamespace> namespaces, @Nullable Level level) throws Exception {
    try (Connection c = DriverManager.getConnection(server.getUrl())) {
      DBIntrospectionContext context = new DBIntrospectionContext(c, true);
      RsRoot result = (RsRoot)introspector(context).introspect(root, namespaces, level);
      assertEquals(List.of(), context.getErrors());
      return result;
    }
  }

  private static DBIntrospector introspector(DBIntrospectionContext context) {
    // The root factory ignores its dbms argument and always makes a new empty root.
    return new RsIntrospector.Factory().createIntrospector(context, Dbms.REDSHIFT, dbms -> newRoot());
  }

  private static BasicModRoot newRoot() {
    try {
      // Loading RsImplModel first runs its static initialization before BasicMetaModel.forDbms is
      // called.
      Class.forName("com.intellij.database.dialects.redshift.model.RsImplModel");
    }
    catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
    return ((RsModel)BasicMetaModel.forDbms(Dbms.REDSHIFT).newModel()).getRoot();
  }

  private static <E extends BasicNamedElement> E get(ModFamily<? extends E> family, String name) {
    // Returns the first element with the name and fails with the name and family in the message
    // when there is none.
    E element = StreamSupport.stream(family.spliterator(), false).filter(e -> e.getName().equals(name)).findFirst().orElse(null);
    assertNotNull(element, name + " in " + family);
    return element;
  }

  private static List<String> names(ModFamily<? extends BasicNamedElement> family) {
    return StreamSupport.stream(family.spliterator(), false).map(BasicNamedElement::getName).toList();
  }

  private static RsDatabase currentDatabase(RsRoot root) {
    // Throws if no database is marked current.
    return StreamSupport.stream(root.getDatabases().spliterator(), false).filter(RsDatabase::isCurrent).findFirst().orElseThrow();
  }

  @Test
  void fullIntrospectionReadsWhatTheServerHolds() throws Exception {
    RsRoot root = introspect(null, null, null);
    RsDatabase db = currentDatabase(root);
    assertEquals("the demo database", db.getComment());
    RsSchema schema = get(db.getSchemas(), "public");
    // The usage grant to USER shows up in the grants text as USER=U/.
    assertTrue(schema.getGrants().toString().contains(USER + "=U/"), schema.getGrants().toString());

    RsTable sales = get(schema.getTables(), "sales");
    assertEquals(RsTableDistStyle.KEY, sales.getDistStyle());
    assertEquals(RsTableBackupMode.OFF, sales.getBackupMode());
    assertEquals("all sales", sales.getComment());
    // Column order follows the table definition, not the order of the rs_column_ddl rows.
    assertEquals(List.of("id", "region", "amount"), names(sales.getColumns()));
    RsTableColumn id = get(sales.getColumns(), "id");
    assertTrue(id.isDistKey());
    assertEquals(1, id.getSortKeyOrder());
    assertEquals("az64", id.getEncoding());
    assertTrue(id.isNotNull());
    assertEquals("in euro", get(sales.getColumns(), "amount").getComment());

    assertEquals(List.of("id", "amount"), names(get(schema.getViews(), "big_sales").getColumns()));
    RsView lateBinding = get(schema.getViews(), "lb_sales");
    // lb_sales takes its columns from the rows in rs_late_binding_view_cols.
    assertTrue(lateBinding.isBoundless());
    assertEquals(List.of("id", "region"), names(lateBinding.getColumns()));
    get(schema.getMatViews(), "mv_sales");
    // Because mv_sales has a row in stv_mv_info, it is listed as a materialized view and not as a
    // plain view.
    assertFalse(names(schema.getViews()).contains("mv_sales"));
    RsRoutine addTax = get(schema.getRoutines(), "add_tax");
    // A full read gives an unnamed first argument before the named ones; at level one only amount
    // and rate are expected.
    assertEquals(List.of("", "amount", "rate"), names(addTax.getArguments()));

    RsUser user = get(root.getUsers(), USER);
    assertTrue(user.isCreateDb());
    assertEquals(5, user.getConnectionLimit());
    // grant GROUP to USER shows up as the user's object id in the group's member list.
    assertEquals(List.of(user.getObjectId()), get(root.getGroups(), GROUP).getMemberIds());

    RsDatashare share = get(db.getDatashares(), "sales_share");
    assertTrue(share.isPublicAccessible());
    assertTrue(share.isManagedByAdx());

    RsExternalSchema spectrum = get(db.getExternalSchemas(), "spectrum");
    assertEquals("arn:aws:iam::123456789012:role/r", spectrum.getIamRole());
    assertEquals("us-west-2", spectrum.getRegion());
    assertEquals("spectrumdb", spectrum.getDatabaseName());
    RsExternalTable clicks = get(spectrum.getExternalTables(), "clicks");
    assertEquals("s3://bucket/clicks/", clicks.getLocation());
    // The EXTERNAL parameter is left out of the props, while the other parameters become
    // 'key'='value' text.
    assertEquals(List.of("'skip.header.line.count'='1'"), clicks.getProps());
    assertEquals(List.of("'field.delim'=','"), clicks.getSerdeProperties());
    // part_key 1 in svv_external_columns becomes partition key order 1.
    assertEquals(1, get(clicks.getColumns(), "day").getPartitionKeyOrder());

    RsSharedDatabase partner = get(root.getSharedDatabases(), "partner_db");
    assertEquals(List.of("partner_share", "123456789012", "ns-1"), List.of(partner.getDatashareName(), partner.getDatashareAccount(), partner.getDatashareNamespace()));
    // The shared database's schemas are read only when a second pass on the same root names it as
    // the namespace.
    introspect(root, List.of(partner), null);
    RsSharedSchema shared = get(partner.getSchemas(), "shared_sales");
    assertEquals(List.of("order_id", "placed"), names(get(shared.getSharedTables(), "orders").getColumns()));
    RsSharedFunction discount = get(shared.getSharedFunctions(), "discount");
    // The argument text 'integer, numeric' is split into two IN arguments, and result_type adds a
    // RESULT entry last.
    assertEquals(List.of(ArgumentDirection.IN, ArgumentDirection.IN, ArgumentDirection.RESULT),
                 StreamSupport.stream(discount.getArguments().spliterator(), false).map(RsSharedFunctionArgument::getArgumentDirection).toList());
  }

  @Test
  void levelOneReadsNamesOnly() throws Exception {
    RsRoot root = introspect(null, null, Level.L1);
    RsSchema schema = get(currentDatabase(root).getSchemas(), "public");
    RsTable sales = get(schema.getTables(), "sales");
    assertEquals(Level.L1, sales.getDetailsLevel());
    assertEquals(List.of("id", "region", "amount"), names(sales.getColumns()));
    // At level one the rs_table_ddl row is not applied, so dist style stays EVEN although the row
    // says KEY.
    assertEquals(RsTableDistStyle.EVEN, sales.getDistStyle());
    get(schema.getMatViews(), "mv_sales");
    assertEquals(List.of("amount", "rate"), names(get(schema.getRoutines(), "add_tax").getArguments()));
    assertEquals(Level.L1, schema.getLastIntrospectionLevel());
    RsExternalSchema spectrum = get(currentDatabase(root).getExternalSchemas(), "spectrum");
    assertEquals(List.of("url", "day"), names(get(spectrum.getExternalTables(), "clicks").getColumns()));

    // createOrGet returns the shared database whether or not the level-one pass listed it.
    RsSharedDatabase partner = root.getSharedDatabases().createOrGet("partner_db");
    introspect(root, List.of(partner), Level.L1);
    RsSharedSchema shared = get(partner.getSchemas(), "shared_sales");
    assertEquals(List.of("order_id", "placed"), names(get(shared.getSharedTables(), "orders").getColumns()));
    assertEquals(Level.L1, get(shared.getSharedFunctions(), "discount").getDetailsLevel());
  }

  @Test
  void levelOneFollowsATableThatBecameAView() throws Exception {
    sql("create schema conv", "create table conv.t (id int)");
    RsRoot root = introspect(null, null, Level.L1);
    RsSchema conv = get(currentDatabase(root).getSchemas(), "conv");
    get(conv.getTables(), "t");
    // A _RETURN select rule turns table t into a view on the server; the next level-one pass on
    // the same root must move t from tables to views.
    sql("create rule \"_RETURN\" as on select to conv.t do instead select 1::int as id");
    introspect(root, null, Level.L1);
    assertEquals(List.of(), names(conv.getTables()));
    assertEquals(List.of("id"), names(get(conv.getViews(), "t").getColumns()));
  }

  @Test
  void reintrospectionDropsWhatIsGoneFromTheServer() throws Exception {
    sql("create schema gone", "create table gone.t (a int, b int)", "create table gone.u (a int)", "comment on table gone.t is 'soon none'");
    RsRoot root = introspect(null, null, null);
    RsSchema gone = get(currentDatabase(root).getSchemas(), "gone");
    RsTable t = get(gone.getTables(), "t");
    sql("alter table gone.t drop column b", "drop table gone.u", "comment on table gone.t is null");
    // The same root is read again. The dropped column, the dropped table and the cleared comment
    // must vanish, and t keeps being the same object.
    introspect(root, null, null);
    assertEquals(List.of("t"), names(gone.getTables()));
    assertEquals(List.of("a"), names(t.getColumns()));
    assertNull(t.getComment());
  }

  @Test
  void fragmentReadsOnlyTheNamedExternalTables() throws Exception {
    RsRoot root = introspect(null, null, null);
    RsExternalSchema spectrum = get(currentDatabase(root).getExternalSchemas(), "spectrum");
    // The data is changed after the first read, and an extra views row is added that the fragment
    // read must not pick up. The finally block restores the shared rows for the other tests.
    sql("update svv_external_tables set location = 's3://bucket/clicks2/'",
        "insert into svv_external_tables (schemaname, tablename) values ('spectrum', 'views')");
    try (Connection c = DriverManager.getConnection(server.getUrl())) {
      introspector(new DBIntrospectionContext(c, false)).introspectFragment(root, spectrum, ObjectKind.FOREIGN_TABLE, List.of("clicks"));
    }
    finally {
      sql("delete from svv_external_tables where tablename = 'views'", "update svv_external_tables set location = 's3://bucket/clicks/'");
    }
    assertEquals(List.of("clicks"), names(spectrum.getExternalTables()));
    assertEquals("s3://bucket/clicks2/", get(spectrum.getExternalTables(), "clicks").getLocation());
    assertEquals(List.of("url", "day"), names(get(spectrum.getExternalTables(), "clicks").getColumns()));
  }

  @Test
  void optionsAndArgumentTypesAreSplitFromTheirCatalogText() throws Exception {
    sql("create schema hive", "create schema bare",
        "insert into svv_external_schemas (esoid, schemaname, esoptions) values ('hive'::regnamespace, 'hive', '{\"URI\":\"hive.example.com\",\"PORT\"}'), ('bare'::regnamespace, 'bare', null)",
        "insert into rs_shared_functions (database_name, schema_name, function_name, argument_type, result_type) values ('partner_db', 'shared_sales', 'log_it', 'varchar(20), integer', null), ('partner_db', 'shared_sales', 'ping', '', 'boolean')");
    RsRoot root = introspect(null, null, null);
    RsExternalSchema hive = get(currentDatabase(root).getExternalSchemas(), "hive");
    assertEquals("hive.example.com", hive.getUri());
    // The PORT key without a value gives a null port, and the null options give a null URI.
    assertNull(hive.getPort());
    assertNull(get(currentDatabase(root).getExternalSchemas(), "bare").getUri());

    RsSharedDatabase partner = root.getSharedDatabases().createOrGet("partner_db");
    introspect(root, List.of(partner), null);
    RsSharedSchema shared = get(partner.getSchemas(), "shared_sales");
    assertEquals(List.of("IN varchar(20)", "IN integer"), arguments(get(shared.getSharedFunctions(), "log_it")));
    // The null result type adds no RESULT entry, and the empty argument text adds no IN argument.
    assertEquals(List.of("RESULT boolean"), arguments(get(shared.getSharedFunctions(), "ping")));
  }

  private static List<String> arguments(RsSharedFunction function) {
    return StreamSupport.stream(function.getArguments().spliterator(), false)
      .map(a -> a.getArgumentDirection() + " " + a.getStoredType()).toList();
  }

  @Test
  void usersAndGroupsFollowTheServer() throws Exception {
    String free = "rs_intro_free_" + SUFFIX, old = "rs_intro_old_" + SUFFIX, fresh = "rs_intro_new_" + SUFFIX;
    sql("create role " + free + " login valid until 'infinity'", "create role " + old + " nologin");
    try {
      RsRoot root = introspect(null, null, null);
      RsUser user = get(root.getUsers(), free);
      // A role with no connection limit gives -1, and valid until 'infinity' gives a null
      // validUntil.
      assertEquals(-1, user.getConnectionLimit());
      assertNull(user.getValidUntil());
      get(root.getGroups(), old);

      sql("drop role " + old, "create role " + fresh + " nologin");
      // After this pass, which names only the current database, the groups hold neither the
      // dropped role nor the new one; only the full pass below adds fresh.
      introspect(root, List.of(currentDatabase(root)), null);
      List<String> groups = names(root.getGroups());
      assertTrue(groups.contains(GROUP) && !groups.contains(old) && !groups.contains(fresh), groups.toString());
      introspect(root, null, null);
      get(root.getGroups(), fresh);
    }
    finally {
      sql("drop role if exists " + free, "drop role if exists " + old, "drop role if exists " + fresh);
    }
  }

  @Test
  void levelOnePortionsKeepRegularAndExternalSchemasApart() throws Exception {
    RsRoot root = (RsRoot)newRoot();
    RsDatabase db = root.getDatabases().createOrGet("db");
    RsSchema a = db.getSchemas().createOrGet("a"), b = db.getSchemas().createOrGet("b");
    RsExternalSchema e = db.getExternalSchemas().createOrGet("e");
    try (Connection c = DriverManager.getConnection(server.getUrl())) {
      RsIntrospector introspector = (RsIntrospector)introspector(new DBIntrospectionContext(c, false));
      // Regular schemas a and b go into one portion in the order given, and the external schema e
      // goes into a separate portion; an empty list gives no portions.
      assertEquals(List.of(List.of(a, b), List.of(e)),
                   introspector.distributeSchemasForLevelOneIntrospection(db, List.of(a, e, b)).stream().map(SchemaPortion::getSchemas).toList());
      assertEquals(List.of(), introspector.distributeSchemasForLevelOneIntrospection(db, List.of()));
    }
  }

  @Test
  void aFailingCatalogQueryIsReportedAndTheRestIsRead() throws Exception {
    // A second database is used so that renaming a catalog view cannot affect the database the
    // other tests share; try-with-resources drops it.
    try (RsTestServer other = RsTestServer.create();
         Connection c = DriverManager.getConnection(other.getUrl());
         Statement s = c.createStatement()) {
      // allow_system_table_mods is needed before the view in pg_catalog can be renamed.
      s.execute("set allow_system_table_mods = on");
      s.execute("alter table pg_catalog.svv_datashares rename to svv_datashares_gone");
      DBIntrospectionContext context = new DBIntrospectionContext(c, false);
      RsRoot root = (RsRoot)introspector(context).introspect(null, null, null);
      // the shared databases' listing and the datashares' query both read svv_datashares
      assertEquals(2, context.getErrors().size());
      assertTrue(context.getErrors().stream().allMatch(e -> e.getMessage().contains("svv_datashares")));
      RsDatabase db = currentDatabase(root);
      // The datashares come back empty, but the schemas are still read, so one failing query does
      // not stop the rest.
      assertEquals(List.of(), names(db.getDatashares()));
      get(db.getSchemas(), "public");
    }
  }
}
