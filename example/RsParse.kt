// The start's `parse` subcommand: opens the file as the host does (its PSI file in the Redshift dialect, parsed through
// RsParserDefinition), prints the PSI tree with the element types (error elements marked ERROR), lists each
// routine's body statements from getBody(), prints the type of each typed element (arrays, structs, AT expressions), the
// columns that resolve offers after each UNLOAD's query and each external table's columns.
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.ResolveState
import com.intellij.sql.dialects.redshift.RsDialect
import com.intellij.sql.dialects.redshift.RsTypes
import com.intellij.sql.dialects.redshift.psi.RsCreateExternalTableStatementImpl
import com.intellij.sql.dialects.redshift.psi.RsCreateFunctionStatementImpl
import com.intellij.sql.dialects.redshift.psi.RsCreateProcedureStatementImpl
import com.intellij.sql.dialects.redshift.psi.RsAtExpressionImpl
import com.intellij.sql.dialects.redshift.psi.RsNestedArrayTypeElementImpl
import com.intellij.sql.dialects.redshift.psi.RsStructTypeElement
import com.intellij.sql.dialects.redshift.psi.RsUnloadStatementImpl
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlImplUtil
import java.io.File

fun runParse(path: String) {
  val file = PsiFileFactory.getInstance(object : Project {}).createFileFromText(File(path).name, RsDialect.INSTANCE, File(path).readText())
  var errors = 0
  // This is a recursive dump: whitespace is skipped, and each error element adds to the count.
  fun printTree(element: PsiElement, indent: String) {
    if (element is PsiWhiteSpace) return
    val type = element.node.elementType
    when {
      element is PsiErrorElement -> {
        errors++
        println("${indent}ERROR: ${element.errorDescription}${if (element.textLength > 0) " [" + oneLine(element.text) + "]" else ""}")
      }
      // Leaves print their text, and inner nodes print only their type.
      element.firstChild == null -> println("$indent$type '${oneLine(element.text)}'")
      else -> println("$indent$type")
    }
    for (child in element.children) printTree(child, "$indent  ")
  }
  println(file.node.elementType)
  for (child in file.children) printTree(child, "  ")

  // Recursion stops at a routine, so a routine nested inside another is not listed on its own.
  fun routines(element: PsiElement): List<PsiElement> =
    if (element is RsCreateFunctionStatementImpl || element is RsCreateProcedureStatementImpl) listOf(element)
    else element.children.flatMap { routines(it) }
  for (routine in routines(file)) {
    val body = when (routine) {
      is RsCreateFunctionStatementImpl -> routine.body
      is RsCreateProcedureStatementImpl -> routine.body
      else -> null
    }
    // The header is shortened to one line of at most 60 characters.
    println("body of ${oneLine(routine.text).take(60)}:")
    // A null body prints just the header line.
    body?.forEach { statement ->
      println("  ${statement.node.elementType}")
      statements(statement).forEach { println("    ${it.node.elementType} '${oneLine(it.text).take(60)}'") }
    }
  }
  // Matching elements are kept and also searched, so nested arrays and structs each print once.
  fun typed(element: PsiElement): List<SqlDasTypeAwareElement> =
    listOfNotNull(element.takeIf { it is RsNestedArrayTypeElementImpl || it is RsStructTypeElement || it is RsAtExpressionImpl } as SqlDasTypeAwareElement?) +
    element.children.flatMap { typed(it) }
  for (element in typed(file)) println("type of ${element.node.elementType} '${oneLine(element.text).take(60)}': ${element.dasType}")
  // what resolve offers at an UNLOAD's TO, after its query literal; an external table's columns
  for (element in descendants(file)) {
    if (element is RsUnloadStatementImpl) {
      val names = ArrayList<String?>()
      // The walk starts at the TO child. Without one, nothing is collected and an empty list
      // prints.
      element.children.firstOrNull { it.node.elementType == RsTypes.RS_TO }?.let { place ->
        SqlImplUtil.treeWalkUp(SqlScopeProcessor { column, _ -> names.add(column.name) }, place, ResolveState())
      }
      println("columns of ${oneLine(element.text).take(60)}: ${names.joinToString()}")
    }
    if (element is RsCreateExternalTableStatementImpl)
      // A column without a name prints as an empty entry.
      println("columns of ${oneLine(element.text).take(60)}: ${element.columns.joinToString { (it as SqlColumnDefinition).name.orEmpty() }}")
  }
  println("errors: $errors")
}

/**
 * This is preorder: each parent comes before its children.
 */
private fun descendants(element: PsiElement): List<PsiElement> = element.children.flatMap { listOf(it) + descendants(it) }

/** The statements nested in the element that are not inside another of them. */
private fun statements(element: PsiElement): List<PsiElement> =
  element.children.flatMap { if (it is SqlStatement) listOf(it) else statements(it) }

/**
 * Runs of whitespace become one space and the ends are trimmed, e.g. " a\n  b " gives "a b".
 */
private fun oneLine(text: String) = text.replace(Regex("\\s+"), " ").trim()
