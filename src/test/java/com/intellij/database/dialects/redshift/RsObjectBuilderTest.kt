/*
 * Checks that RsObjectBuilder fills Redshift model objects from SQL text, from the stub of a
 * parsed statement, or from another model object. The objects are datashares, shared databases,
 * external schemas and external tables. Each test gets a model object through a createOrGet family
 * and hands it to build with a source, then reads the object's properties back. Building the same
 * object twice shows which fields are reset. The stub test replaces a global object-builder hook
 * on SqlDefinitionStubElementType and puts back one that returns null in a finally block.
 */
package com.intellij.database.dialects.redshift

import com.intellij.database.Dbms
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsModel
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType
import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.meta.BasicMetaModel
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.stubs.StubRegistryImpl
import com.intellij.sql.dialects.redshift.RsDialect
import com.intellij.sql.dialects.redshift.psi.stubs.RsStubRegistryExtension
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.sql.psi.stubs.elementStubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionStubElementType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RsObjectBuilderTest {
  /**
   * RsImplModel is loaded by name first, so its static initialization has run before forDbms is
   * asked for the meta model; the !! fails construction if forDbms still returns null.
   */
  private val model = run {
    Class.forName("com.intellij.database.dialects.redshift.model.RsImplModel")
    BasicMetaModel.forDbms(Dbms.REDSHIFT)!!.newModel() as RsModel
  }
  /**
   * Datashares and external schemas hang off this database, while shared databases hang off
   * model.root directly.
   */
  private val database: RsDatabase = model.root.databases.createOrGet("dev")

  /**
   * The text becomes a file named t.sql in the Redshift dialect, using an empty anonymous Project.
   */
  private fun parse(sql: String): PsiFile = PsiFileFactory.getInstance(object : Project {}).createFileFromText("t.sql", RsDialect.INSTANCE, sql)

  /** Runs the builder on obj with the statement (or the first statement of the text) as the source. */
  private fun <T : BasicModElement> build(obj: T, source: Any): T {
    // A PsiElement source is used as it is; a String is parsed and its first child is taken as the
    // statement. Either way it is cast to DasObject, so any other source fails with a
    // ClassCastException. Each call gets a new Context, and obj is returned so calls can be
    // chained.
    RsObjectBuilder().build(obj, (source as? PsiElement ?: parse(source as String).firstChild!!) as DasObject, SqlObjectBuilder.Context())
    return obj
  }

  /**
   * Always returns spectrum.sales, so repeated calls in one test give the same table. Columns are
   * renewed at positions starting at 1, e.g. ("id", "year", "day") puts id at 1, year at 2 and day
   * at 3.
   */
  private fun externalTable(vararg columns: String): RsExternalTable =
    database.externalSchemas.createOrGet("spectrum").externalTables.createOrGet("sales").also { table ->
      columns.forEachIndexed { i, name -> table.columns.renewAt((i + 1).toShort(), name) }
    }

  @Test
  fun datashareFromText() {
    // The block comment between MANAGEDBY and adx must be skipped for isManagedByAdx to come out
    // true.
    val share = build(database.datashares.createOrGet("s"), "CREATE DATASHARE s SET PUBLICACCESSIBLE = TRUE MANAGEDBY /* owner */ adx")
    assertTrue(share.isPublicAccessible)
    assertTrue(share.isManagedByAdx)
  }

  @Test
  fun managedByWithNoTokenAfterIt() {
    // The flag starts as true, so the test shows that a MANAGEDBY with nothing after it clears the
    // flag rather than leaving it as it was.
    val share = database.datashares.createOrGet("s").apply { isManagedByAdx = true }
    // This text also has no SET and no equals sign, yet public access is still read as true.
    build(share, "CREATE DATASHARE s PUBLICACCESSIBLE TRUE MANAGEDBY")
    assertTrue(share.isPublicAccessible)
    assertFalse(share.isManagedByAdx)
  }

  @Test
  fun sharedDatabaseFromTextAndAMissingClauseClearsItsField() {
    val shared = build(model.root.sharedDatabases.createOrGet("sales_db"),
                       "CREATE DATABASE sales_db FROM DATASHARE salesshare OF ACCOUNT '123456789012' NAMESPACE 'a1b2-c3'")
    assertEquals(listOf("salesshare", "123456789012", "a1b2-c3"), listOf(shared.datashareName, shared.datashareAccount, shared.datashareNamespace))
    // The same object is built again without the OF ACCOUNT clause; the account becoming null
    // shows that fields missing from the text are cleared, not carried over.
    build(shared, "CREATE DATABASE sales_db FROM DATASHARE salesshare OF NAMESPACE 'a1b2-c3'")
    assertNull(shared.datashareAccount)
    assertEquals("a1b2-c3", shared.datashareNamespace)
  }

  @Test
  fun externalSchemaFromTextHiveMetastoreAndPortAsIntegerText() {
    val hive = build(database.externalSchemas.createOrGet("hive"),
                     "CREATE EXTERNAL SCHEMA hive FROM HIVE METASTORE DATABASE 'hdb' URI 'metastore.example' PORT 09083 " +
                     "IAM_ROLE 'arn:aws:iam::1:role/r' CREATE EXTERNAL DATABASE IF NOT EXISTS")
    // PORT 09083 is expected back as "9083", so the port is read as an integer and stored as its
    // text, losing the leading zero.
    assertEquals(listOf("hdb", "metastore.example", "9083", "arn:aws:iam::1:role/r"), listOf(hive.databaseName, hive.uri, hive.port, hive.iamRole))
    // The HIVE METASTORE form is expected to give schemaKind 2; the DATA CATALOG form below gives
    // 0 and no port.
    assertEquals(2, hive.schemaKind)
    val catalog = build(database.externalSchemas.createOrGet("catalog"),
                        "CREATE EXTERNAL SCHEMA catalog FROM DATA CATALOG DATABASE 'cdb' REGION 'us-west-2' IAM_ROLE 'arn'")
    assertEquals(listOf("cdb", "us-west-2", null), listOf(catalog.databaseName, catalog.region, catalog.port))
    assertEquals(0, catalog.schemaKind)
  }

  @Test
  fun externalTableFromTextDelimited() {
    // no column "region": year gets partition key 1, day 2
    val table = build(externalTable("id", "year", "day"),
                      "CREATE EXTERNAL TABLE spectrum.sales (id int) PARTITIONED BY (year int, region varchar(8), day date) " +
                      "ROW FORMAT DELIMITED FIELDS TERMINATED BY '|' LINES TERMINATED BY '\\n' STORED AS TEXTFILE " +
                      "LOCATION 's3://b/sales/' TABLE PROPERTIES ('numRows'='100', 'skip.header.line.count'='1')")
    // The library is set although the text names none; FIELDS TERMINATED BY alone selects it.
    assertEquals("org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe", table.serializationLib)
    // The field delimiter is stored twice, as field.delim and as serialization.format, followed by
    // line.delim, all in 'key'='value' form.
    assertEquals(listOf("'field.delim'='|'", "'serialization.format'='|'", "'line.delim'='\\n'"), table.serdeProperties)
    assertEquals(RsExternalTableStorageType.TEXTFILE, table.storageType)
    assertEquals("s3://b/sales/", table.location)
    assertEquals(listOf("'numRows'='100'", "'skip.header.line.count'='1'"), table.props)
    // id is not partitioned and gets 0. The keys are numbered by their place in PARTITIONED BY
    // counted over existing columns only, so year gets 1 and day gets 2.
    assertEquals(listOf(0, 1, 2), table.columns.map { it.partitionKeyOrder })
  }

  @Test
  fun externalTableFromTextSerde() {
    val table = build(externalTable(),
                      "CREATE EXTERNAL TABLE spectrum.sales (id int) ROW FORMAT SERDE 'org.openx.data.jsonserde.JsonSerDe' " +
                      "WITH SERDEPROPERTIES ('case.insensitive'='false') STORED AS INPUTFORMAT 'in.Format' OUTPUTFORMAT 'out.Format' " +
                      "LOCATION 's3://b/json/'")
    assertEquals("org.openx.data.jsonserde.JsonSerDe", table.serializationLib)
    assertEquals(listOf("'case.insensitive'='false'"), table.serdeProperties)
    // The format class names are stored without their quotes.
    assertEquals(listOf("in.Format", "out.Format"), listOf(table.inputFormat, table.outputFormat))
  }

  @Test
  fun fieldsForcesLazySimpleSerDeUnlessALaterSerdeClause() {
    // Both texts carry a SERDE clause and a FIELDS clause; whichever ROW FORMAT comes last decides
    // serializationLib.
    val fieldsLast = "CREATE EXTERNAL TABLE spectrum.sales (id int) ROW FORMAT SERDE 'x.CsvSerde' ROW FORMAT DELIMITED FIELDS TERMINATED BY ',' LOCATION 's3://b/'"
    assertEquals("org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe", build(externalTable(), fieldsLast).serializationLib)
    val serdeLast = "CREATE EXTERNAL TABLE spectrum.sales (id int) ROW FORMAT DELIMITED FIELDS TERMINATED BY ',' ROW FORMAT SERDE 'x.CsvSerde' LOCATION 's3://b/'"
    assertEquals("x.CsvSerde", build(externalTable(), serdeLast).serializationLib)
  }

  @Test
  fun fromTheStubOfTheStatement() {
    val statement = parse("CREATE EXTERNAL SCHEMA hive FROM HIVE METASTORE DATABASE 'hdb' URI 'h' REGION 'us-east-1' IAM_ROLE 'arn'").firstChild!!
    // the host builds the stubs; the object it builds for the statement travels in the statement's stub
    val registry = StubRegistryImpl().also { RsStubRegistryExtension().register(it) }
    // While installed, the hook builds an RsExternalSchema named indexed for the definition stub,
    // and that object is kept in the statement's stub.
    SqlDefinitionStubElementType.setObjectBuilder { build(database.externalSchemas.createOrGet("indexed"), it) }
    try { registry.buildStubTree(statement.parent as PsiFile) } finally { SqlDefinitionStubElementType.setObjectBuilder { null } }
    (((statement as SqlStubbedElement).greenStub as SqlDefinitionStub).element as RsExternalSchema).region = "from the stub"
    // The region on the stub's object was overwritten just above. Expecting "from the stub" rather
    // than the text's us-east-1 shows that build takes the object from the stub instead of reading
    // the PSI again.
    val schema = build(database.externalSchemas.createOrGet("hive"), statement)
    assertEquals(listOf("hdb", "from the stub", 2), listOf(schema.databaseName, schema.region, schema.schemaKind))
  }

  @Test
  fun fromAModelObject() {
    val source = database.externalSchemas.createOrGet("spectrum").externalTables.createOrGet("source").apply {
      serializationLib = "lib"
      inputFormat = "in"
      outputFormat = "out"
      location = "s3://b/"
      storageType = RsExternalTableStorageType.ORC
      serdeProperties = listOf("'a'='b'")
      props = listOf("'c'='d'")
    }
    val table = externalTable()
    // Here the source is a model object rather than SQL; each of the seven properties set above is
    // expected to come over unchanged.
    RsObjectBuilder().build(table, source, SqlObjectBuilder.Context())
    assertEquals(listOf("lib", "in", "out", "s3://b/", RsExternalTableStorageType.ORC, listOf("'a'='b'"), listOf("'c'='d'")),
                 listOf(table.serializationLib, table.inputFormat, table.outputFormat, table.location, table.storageType, table.serdeProperties, table.props))
  }
}
