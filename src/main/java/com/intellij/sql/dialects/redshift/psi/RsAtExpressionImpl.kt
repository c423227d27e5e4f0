/*
 * Computes the type of a Redshift AT expression as a row type with two columns. The first column
 * is the alias from the first child, typed by its nested type. The second is the index column
 * declared after the AT keyword, typed as the integer type. If either part is missing, the whole
 * type is unknown.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.redshift.RsTypes
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.impl.SqlDasTypeAwareDeepRecursiveElement
import com.intellij.sql.psi.impl.SqlExpressionBase
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.typeSystem
import com.intellij.sql.psi.impl.nestedDasType
import kotlin.DeepRecursiveScope

class RsAtExpressionImpl(elementType: IElementType) : SqlExpressionBase(elementType), SqlDasTypeAwareDeepRecursiveElement {
  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? {
    val aliasExpression = aliasExpression ?: return DasTypeSystemBase.UNKNOWN
    val indexColumnDefinition = indexColumnDefinition ?: return DasTypeSystemBase.UNKNOWN
    val aliasName = aliasExpression.name
    // The alias column takes the type of the aliased source, not an element type.
    val aliasDasType = nestedDasType(aliasExpression as SqlDasTypeAwareElement)
    val columns = listOf(
      SqlImplUtil.Column(aliasName, aliasDasType, aliasExpression, aliasExpression),
      SqlImplUtil.Column(indexColumnDefinition.name, typeSystem.intType, indexColumnDefinition, indexColumnDefinition)
    )
    // The row type is named after the alias; for example, "orders o AT idx" gives a type named o
    // with columns o and idx, where idx is an integer.
    return SqlImplUtil.createType(aliasName, columns, this@RsAtExpressionImpl)
  }

  private val aliasExpression: SqlAsExpression?
    get() = firstChild as? SqlAsExpression

  private val indexColumnDefinition: SqlColumnDefinition?
    get() {
      // Without an AT keyword there is no index column, so the type above becomes unknown.
      val atKeyword = findPsiChildByType(RsTypes.RS_AT) ?: return null
      // Only the first column definition among the AT keyword's siblings is used.
      return SqlImplUtil.siblings(atKeyword).filter(SqlColumnDefinition::class.java).first()
    }
}
