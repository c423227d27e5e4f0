/*
 * Gives a Redshift nested array type element its DAS type by wrapping the inner type through
 * RsNestedArrayType.of, which shares one instance for an unknown inner type.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.dialects.redshift.types.RsNestedArrayType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlSimpleConstructedTypeElementBase

class RsNestedArrayTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  override fun createDasType(innerType: DasType): DasType = RsNestedArrayType.of(innerType)
}
