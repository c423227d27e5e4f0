// Stand-in for the host's SqlTableTypeElementImpl: the PSI of a type with columns (a struct or table type).
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

open class SqlTableTypeElementImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlDasTypeAwareDeepRecursiveElement {
  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? = createTableType(this, null)

  protected fun createTableType(scope: DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>, name: String?): DasType? = null
}
