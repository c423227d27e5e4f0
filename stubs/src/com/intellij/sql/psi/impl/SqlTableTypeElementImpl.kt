// Stand-in for the host's SqlTableTypeElementImpl: the PSI of a type with columns (a struct or table type); its type
// is a table type with a column for each column definition in it.
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlDasTypeAwareElement

open class SqlTableTypeElementImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlDasTypeAwareDeepRecursiveElement {
  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? = createTableType(this, null)

  protected fun createTableType(scope: DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>, name: String?): DasType? {
    val columns = SqlImplUtil.sqlChildren(this).filter(SqlColumnDefinition::class.java).map { definition ->
      val type = SqlImplUtil.sqlChildren(definition).filter(SqlDasTypeAwareElement::class.java).first()?.dasType
      SqlImplUtil.Column(definition.name, type ?: DasTypeSystemBase.UNKNOWN, definition.nameElement, definition)
    }
    return SqlImplUtil.createType(name, columns, this)
  }
}
