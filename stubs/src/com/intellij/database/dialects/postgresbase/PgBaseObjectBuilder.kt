// Stand-in for the host's PgBaseObjectBuilder: fills model objects from a DDL statement; its helpers read the value that follows a keyword among the statement's children.
package com.intellij.database.dialects.postgresbase

import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModElement
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.tree.IElementType

open class PgBaseObjectBuilder : SqlObjectBuilder {
  open val lazyCodeBlock: IElementType? = null

  open fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    if (obj is BasicModDatabase) buildDatabase(obj, source, context)
  }

  /** CREATE DATABASE name: the name. */
  fun buildDatabase(obj: BasicModDatabase, source: DasObject, context: SqlObjectBuilder.Context) {
    var child = (source as? PsiElement)?.firstChild
    while (child != null && !child.text.equals("DATABASE", ignoreCase = true)) child = child.nextSibling
    val name = child?.let { meaningful(it.nextSibling) }?.let { extractName(it) } ?: return
    obj.name = name
  }

  /** The TRUE or FALSE after the keyword, with an optional `=` between them. */
  fun findBoolean(element: PsiElement): Boolean? {
    var value = meaningful(element.nextSibling)
    if (value?.text == "=") value = meaningful(value.nextSibling)
    return when (value?.text?.lowercase()) {
      "true" -> true
      "false" -> false
      else -> null
    }
  }

  /** The value of the string literal right after the keyword. */
  fun findString(element: PsiElement): String? = meaningful(element.nextSibling)?.let { unquote(it.text, '\'') }

  /** The element itself or the first of its next siblings that has the type. */
  fun findSibling(element: PsiElement?, type: IElementType): PsiElement? {
    var e = element
    while (e != null && e.node?.elementType != type) e = e.nextSibling
    return e
  }

  /** An identifier's name: quoted ones without their quotes. */
  fun extractName(element: PsiElement): String? {
    val text = element.text.trim()
    return if (text.isEmpty()) null else unquote(text, '"') ?: text
  }

  /** The first number among the next siblings. */
  fun findNumberInSiblings(element: PsiElement): Number? {
    var e = element.nextSibling
    while (e != null) {
      e.text.trim().toBigDecimalOrNull()?.let { return it }
      e = e.nextSibling
    }
    return null
  }

  /**
   * The 'key' = 'value' pairs in the parentheses after the keyword (siblings of it), each as wrap(key)=wrap(value).
   */
  fun findOptions(element: PsiElement, find: (PsiElement) -> PsiElement?, wrap: (String) -> String): List<String> {
    val open = meaningful(element.nextSibling)?.takeIf { it.text == "(" } ?: return emptyList()
    val inside = generateSequence(open.nextSibling) { it.nextSibling }.takeWhile { it.text != ")" }.map { it.node }.toSet()
    val options = ArrayList<String>()
    var e = open.nextSibling
    while (e != null) {
      val key = find(e)?.takeIf { it.node in inside } ?: break
      val value = key.nextSibling?.let(find)?.takeIf { it.node in inside } ?: break
      options.add(wrap(unquote(key.text, '\'') ?: key.text) + "=" + wrap(unquote(value.text, '\'') ?: value.text))
      e = value.nextSibling
    }
    return options
  }

  private fun meaningful(element: PsiElement?): PsiElement? {
    var e = element
    while (e is PsiWhiteSpace || e is PsiComment) e = e.nextSibling
    return e
  }

  private fun unquote(text: String, quote: Char): String? {
    val t = text.trim()
    if (t.length < 2 || t.first() != quote || t.last() != quote) return null
    return t.substring(1, t.length - 1).replace("$quote$quote", "$quote")
  }
}
