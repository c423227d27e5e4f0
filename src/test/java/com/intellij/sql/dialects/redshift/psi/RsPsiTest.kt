/*
 * Parses Redshift SQL into PSI and checks what it derives: types for nested ARRAY, STRUCT and AT
 * expressions, the column names that resolve's tree walk offers around UNLOAD, external table
 * columns including partition columns, and which definition statements get stubs. Small helpers
 * parse text, find the first descendant of a class, search for a leaf by text and format table
 * columns as "name type".
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.dialects.redshift.types.RsNestedArrayType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.ResolveState
import com.intellij.psi.stubs.StubRegistryImpl
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.redshift.RsDialect
import com.intellij.sql.dialects.redshift.psi.stubs.RsStubRegistryExtension
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.sql.psi.stubs.elementStubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionStubElementType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class RsPsiTest {
  private val project = object : Project {}
  /**
   * Later checks use assertSame, so the parser must yield this very instance for int.
   */
  private val int = DasTypeSystemBase().intType

  /** The file as the host opens it. */
  private fun parse(sql: String): PsiFile = PsiFileFactory.getInstance(project).createFileFromText("t.sql", RsDialect.INSTANCE, sql)

  /**
   * Takes the first descendant of type T. The !! fails the test when none exists.
   */
  private inline fun <reified T : PsiElement> find(element: PsiElement?): T = PsiTreeUtil.findChildOfType(element, T::class.java)!!

  /**
   * Depth-first search in document order for the first childless element whose text equals the
   * given text.
   */
  private fun leaf(element: PsiElement, text: String): PsiElement? =
    if (element.firstChild == null && element.text == text) element else element.children.firstNotNullOfOrNull { leaf(it, text) }

  /**
   * Formats each column as "name type", such as "a int". A type that is not a table type makes the
   * cast fail.
   */
  private fun columns(type: Any?) = (type as SqlTableType).columns.map { "${it.name} ${it.type}" }

  @Test
  fun nestedArrayType() {
    val type = find<RsNestedArrayTypeElementImpl>(parse("CREATE TABLE t (a ARRAY<ARRAY<int>>)")).dasType as RsNestedArrayType
    val inner = type.componentType as RsNestedArrayType
    assertSame(int, inner.componentType)
    // transform hands the function the component, here the inner ARRAY<int>. Returning its int
    // component gives ARRAY<int>.
    assertSame(int, (type.transform { (it as RsNestedArrayType).componentType } as RsNestedArrayType).componentType)
  }

  @Test
  fun unknownInnerTypeGivesTheSharedDefault() {
    val foo = find<RsNestedArrayTypeElementImpl>(parse("CREATE TABLE t (a ARRAY<foo>)")).dasType
    assertSame(foo, find<RsNestedArrayTypeElementImpl>(parse("CREATE TABLE t (a ARRAY<bar>)")).dasType)
    // ARRAY<foo>, ARRAY<bar> and an array transformed to UNKNOWN are all one shared instance.
    assertSame(foo, RsNestedArrayType.of(int).transform { DasTypeSystemBase.UNKNOWN })
  }

  @Test
  fun structType() {
    // varchar(10) shows as "varchar": the length is not part of the column's type text.
    assertEquals(listOf("a int", "b varchar"), columns(find<RsStructTypeElement>(parse("CREATE TABLE t (s STRUCT<a:int, b:varchar(10)>)")).dasType))
  }

  @Test
  fun atExpressionRowType() {
    // In "t AS x AT i", the alias x gets an unknown type because nothing defines t, and the index
    // i is int.
    val type = find<RsAtExpressionImpl>(parse("SELECT x, i FROM t AS x AT i")).dasType as SqlTableType
    assertEquals(listOf("x unknown", "i int"), columns(type))
    assertSame(int, type.columns[1].type)
  }

  @Test
  fun atExpressionWithoutAliasOrIndexIsUnknown() {
    // Without either the alias or the index, the whole expression's type is UNKNOWN.
    assertSame(DasTypeSystemBase.UNKNOWN, find<RsAtExpressionImpl>(parse("SELECT x FROM t AT i")).dasType)
    assertSame(DasTypeSystemBase.UNKNOWN, find<RsAtExpressionImpl>(parse("SELECT x FROM t AS x AT")).dasType)
  }

  /** The names of the columns that resolve's walk up from the place hands to a processor. */
  private fun declarationsAt(place: PsiElement): List<String?> {
    val names = ArrayList<String?>()
    // ArrayList.add returns true, and the processor returns that value for every column it gets.
    SqlImplUtil.treeWalkUp(SqlScopeProcessor { column, _ -> names.add(column.name) }, place, ResolveState())
    return names
  }

  @Test
  fun unloadResolvesToTheColumnsOfItsQuery() {
    val file = parse("UNLOAD ('select a, region, b as c from t') TO 's3://b/p' PARTITION BY (a)")
    // The alias c replaces b, so the names are a, region and c.
    assertEquals(listOf("a", "region", "c"), declarationsAt(leaf(file, "a")!!))
  }

  @Test
  fun unloadOfAQueryThatIsNotASelectDeclaresNothing() {
    val file = parse("UNLOAD ('delete from t') TO 's3://b/p' PARTITION BY (a)")
    assertEquals(listOf<String>(), declarationsAt(leaf(file, "a")!!))
  }

  @Test
  fun resolveFromInsideTheUnloadQueryGetsNothingFromTheUnload() {
    val literal = find<SqlStringLiteralExpression>(parse("UNLOAD ('select a, b from t') TO 's3://b/p'"))
    // The first pair of the injected list holds the parsed query file inside the literal.
    val injected = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(literal)!!.first().first
    assertEquals(listOf<String>(), declarationsAt(leaf(injected, "a")!!))
  }

  @Test
  fun externalTableColumnsWithPartitionColumns() {
    val table = find<RsCreateExternalTableStatementImpl>(
      parse("CREATE EXTERNAL TABLE s.e (a int, b varchar(10)) PARTITIONED BY (d date, h int) STORED AS PARQUET LOCATION 's3://x/'"))
    assertEquals(listOf("a", "b", "d", "h"), table.columns.map { (it as SqlColumnDefinition).name })
  }

  @Test
  fun definitionStatementsGetStubsCarryingTheirObjects() {
    val file = parse("""
      CREATE LIBRARY lib LANGUAGE plpythonu FROM 's3://b/lib.zip';
      CREATE DATASHARE s;
      CREATE DATABASE lf FROM ARN 'arn:aws:glue:x' WITH DATA CATALOG SCHEMA s IAM_ROLE default;
      CREATE EXTERNAL SCHEMA hive FROM HIVE METASTORE DATABASE 'db' URI 'h' IAM_ROLE 'arn';
      CREATE EXTERNAL TABLE spectrum.sales (id int) LOCATION 's3://b/sales/';
      CREATE EXTERNAL FUNCTION ef(int) RETURNS int VOLATILE LAMBDA 'fn' IAM_ROLE 'arn';
      CREATE GROUP g;
      CREATE RLS POLICY pol WITH (a int) AS t USING (a > 0);
      CREATE TABLE t (a int);
      """)
    val registry = StubRegistryImpl()
    RsStubRegistryExtension().register(registry)
    // The builder is a static setting, reset in finally so that later tests see no leftover object
    // text.
    SqlDefinitionStubElementType.setObjectBuilder { "object of " + it.node.elementType }
    val root = try { registry.buildStubTree(file)!! } finally { SqlDefinitionStubElementType.setObjectBuilder { null } }
    val statements = file.children.filterIsInstance<SqlStubbedElement>()
    assertEquals(9, statements.size)
    assertNull(statements.last().greenStub)
    // The eight definition statements give the root's child stubs in order. CREATE TABLE has no
    // green stub.
    assertEquals(statements.dropLast(1).map { it.greenStub }, root.childrenStubs)
    assertEquals(statements.dropLast(1).map { "object of " + (it as PsiElement).node.elementType },
                 root.childrenStubs.map { (it as SqlDefinitionStub).element })
  }
}
