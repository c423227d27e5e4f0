// The start's `build` subcommand: the host's part of building model objects from a script (opened as `parse` does). Each CREATE of a
// datashare, shared database, external schema or external table gets its model object, which RsObjectBuilder fills. First,
// as the host does, the definitions' stubs are built, each carrying the object that the object builder hook makes.
import com.intellij.database.dialects.redshift.RsObjectBuilder
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.stubs.StubRegistryImpl
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.redshift.RsElementTypes.Stubs
import com.intellij.sql.dialects.redshift.RsDialect
import com.intellij.sql.dialects.redshift.RsTypes
import com.intellij.sql.dialects.redshift.psi.stubs.RsStubRegistryExtension
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.sql.psi.stubs.elementStubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionStubElementType
import java.io.File

fun runBuild(path: String) {
  // The file takes the path's last part as its name. The Redshift dialect passed here picks the
  // parser, whatever the extension.
  val file = PsiFileFactory.getInstance(object : Project {}).createFileFromText(File(path).name, RsDialect.INSTANCE, File(path).readText())
  val root = newRedshiftModel().root
  // the script's objects belong to one database, as in a script run against it
  val database = root.databases.createOrGet("script")
  // as the host does with definitions: their stubs, each carrying the model object made and built from its statement
  val indexed = newRedshiftModel().root
  // The hook must be set before the stub tree is built on the next line. It puts its objects into
  // a second model, so `root` gets only the objects built by the loop below.
  SqlDefinitionStubElementType.setObjectBuilder { buildObject(it, indexed, indexed.databases.createOrGet("script")) }
  StubRegistryImpl().also { RsStubRegistryExtension().register(it) }.buildStubTree(file)
  for (statement in kids(file)) {
    // Statements without a definition stub, such as whitespace or non-definitions, are skipped.
    val stub = definitionStub(statement) ?: continue
    // The kind code is printed only when the stub's object is a BasicElement.
    println("stub of ${statement.node.elementType}${(stub.element as? BasicElement)?.let { ": " + it.kind.code() }.orEmpty()}")
  }
  // the objects built from the stubbed statements, so RsObjectBuilder takes them from the stubs
  for (statement in kids(file)) buildObject(statement, root, database)?.let { printElement(it) }
}

/** The model object of a CREATE statement of the four kinds, created where the host puts it and built; else null. */
fun buildObject(statement: PsiElement, root: RsRoot, database: RsDatabase): BasicElement? {
  val builder = RsObjectBuilder()
  val names = nameOf(statement, builder)
  val obj = when (statement.node.elementType) {
    Stubs.RS_CREATE_DATASHARE_STATEMENT -> database.datashares.createOrGet(names.last())
    RsTypes.RS_CREATE_CATALOG_STATEMENT -> {
      // A CREATE DATABASE statement yields a shared database only with a DATASHARE child. Without
      // one, no object is made.
      if (childOfType(statement, RsTypes.RS_DATASHARE) == null) return null
      root.sharedDatabases.createOrGet(names.last())
    }
    Stubs.RS_CREATE_EXTERNAL_SCHEMA_STATEMENT -> database.externalSchemas.createOrGet(names.last())
    Stubs.RS_CREATE_EXTERNAL_TABLE_STATEMENT -> {
      // The schema is the next-to-last name part, and a one-part name goes to "public". For
      // example, [ext, t] gives schema ext and table t, while [t] gives public and t.
      val schema = database.externalSchemas.createOrGet(names.getOrElse(names.size - 2) { "public" })
      schema.externalTables.createOrGet(names.last()).also { table ->
        // the host copies the columns of the object that the statement's stub carries, else makes them from the text
        val stubbed = definitionStub(statement)?.element as? RsExternalTable
        // Columns taken from the stub keep their positions and partition key orders.
        if (stubbed != null) for (column in stubbed.columns) table.columns.renewAt(column.position, column.name).partitionKeyOrder = column.partitionKeyOrder
        else {
          var position: Short = 0
          // Positions start at 1. The increment runs before the name check, so an unnamed
          // definition still uses up a position: a, unnamed, c get 1 and 3.
          for (definition in kids(statement).filterIsInstance<SqlColumnDefinition>()) table.columns.renewAt(++position, definition.name ?: continue)
        }
      }
    }
    else -> return null
  }
  // The object is filled only after it sits in the model. The cast to DasObject throws for a
  // statement that is not one.
  builder.build(obj, statement as DasObject, SqlObjectBuilder.Context())
  return obj
}

/** The parts of the statement's object name, from the first reference child. */
private fun nameOf(statement: PsiElement, builder: RsObjectBuilder): List<String> {
  // Without a reference child the list is still one element long, so callers' last() never throws.
  val reference = kids(statement).firstOrNull { it.node.elementType is SqlReferenceElementType } ?: return listOf("")
  // Identifier parts for which extractName gives null are dropped.
  return kids(reference).filter { it.node.elementType == SqlTokens.SQL_IDENT }.mapNotNull { builder.extractName(it) }.toList().ifEmpty { listOf("") }
}

/**
 * This is null unless the statement is stubbed and its stub tree is in place.
 */
private fun definitionStub(statement: PsiElement): SqlDefinitionStub? = (statement as? SqlStubbedElement)?.greenStub as? SqlDefinitionStub

private fun childOfType(statement: PsiElement, type: IElementType): PsiElement? = kids(statement).firstOrNull { it.node.elementType == type }

/**
 * These are direct children in text order, whitespace included, produced lazily.
 */
private fun kids(element: PsiElement): Sequence<PsiElement> = generateSequence(element.firstChild) { it.nextSibling }
