/*
 * Resolves names inside a Redshift UNLOAD statement from the result columns of the query held in
 * its string literal. It takes the first string literal under the statement and the first language
 * injection into it. It then finds a SELECT there and passes the declarations of that SELECT's
 * table-shaped result type to the processor.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSelectStatement
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlStatementImpl

class RsUnloadStatementImpl(elementType: IElementType): SqlStatementImpl(elementType) {
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    val queryLiteral = PsiTreeUtil.findChildOfType(this, SqlStringLiteralExpression::class.java)
    if(queryLiteral == null) return true
    // References that come up from inside the literal get no declarations from here.
    if(lastParent == queryLiteral) {
      return true
    }

    val injections = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(queryLiteral)
    val injection : PsiElement? = injections?.firstOrNull()?.first
    val select = PsiTreeUtil.findChildOfType(injection, SqlSelectStatement::class.java)
    val dasType = select?.resultSetExpression?.dasType

    // A missing injection, a missing SELECT, or a non-table result adds nothing, and resolution
    // continues.
    if(dasType is SqlTableType) {
      return SqlImplUtil.processDeclarationsInType(dasType, processor, state, place)
    }

    return true;
  }
}
