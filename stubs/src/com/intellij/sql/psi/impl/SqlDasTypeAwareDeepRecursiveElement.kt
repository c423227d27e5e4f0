// Stand-in for the host's SqlDasTypeAwareDeepRecursiveElement: an element whose type is computed by a deep-recursive
// function, so nested types do not grow the stack.
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.sql.psi.SqlDasTypeAwareElement

interface SqlDasTypeAwareDeepRecursiveElement : SqlDasTypeAwareElement {
  suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType?

  override fun getDasType(): DasType? = DAS_TYPE(this)
}

private val DAS_TYPE = DeepRecursiveFunction<SqlDasTypeAwareDeepRecursiveElement, DasType?> { element ->
  with(element) { computeDasType() }
}

/** The type of a nested element, computed in the same deep recursion when it is deep-recursive itself. */
suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.nestedDasType(element: SqlDasTypeAwareElement): DasType? =
  if (element is SqlDasTypeAwareDeepRecursiveElement) callRecursive(element) else element.dasType
