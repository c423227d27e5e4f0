/*
 * A Redshift struct type element whose DAS type is a table type built from the element itself
 * through createTableType, with null as the second argument.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlDasTypeAwareDeepRecursiveElement
import com.intellij.sql.psi.impl.SqlTableTypeElementImpl
import kotlin.DeepRecursiveScope

class RsStructTypeElement(elementType: IElementType) : SqlTableTypeElementImpl(elementType) {
  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? {
    return createTableType(this, null)
  }
}
