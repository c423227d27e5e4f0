package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsSharedFunction
import com.intellij.database.dialects.redshift.model.RsSharedTable

/**
 * The shared tables and functions of one shared schema that a level-1 pass touched.
 */
class RsSharedSchemaEffect {
  private val tables = ArrayList<String>()
  private val functions = ArrayList<String>()

  val something: Boolean
    get() = tables.isNotEmpty() || functions.isNotEmpty()

  /**
   * This gives counts only, e.g. "2 tables, 0 functions".
   */
  val compactInfo: String
    get() = "${tables.size} tables, ${functions.size} functions"

  /**
   * The overload is chosen by the argument's static type.
   */
  fun include(table: RsSharedTable) {
    tables.add(table.name)
  }

  fun include(function: RsSharedFunction) {
    functions.add(function.name)
  }
}
