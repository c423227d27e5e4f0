package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsExternalTable

/**
 * The external tables of one external schema that a level-1 pass touched.
 */
class RsExternalSchemaEffect {
  /**
   * Names are kept in include order, with duplicates retained.
   */
  private val tables = ArrayList<String>()

  val something: Boolean
    get() = tables.isNotEmpty()

  fun include(table: RsExternalTable) {
    tables.add(table.name)
  }

  override fun toString(): String = tables.toString()
}
