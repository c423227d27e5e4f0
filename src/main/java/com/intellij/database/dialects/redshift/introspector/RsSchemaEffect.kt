/*
 * Records, per regular schema, the names of the major objects a level-1 pass touched, in seven
 * lists by kind. Callers feed objects through include, test something to see whether any list got
 * a name, and read each list through its getter.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsAggregate
import com.intellij.database.dialects.redshift.model.RsDefType
import com.intellij.database.dialects.redshift.model.RsMatView
import com.intellij.database.dialects.redshift.model.RsOperator
import com.intellij.database.dialects.redshift.model.RsRoutine
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsTable
import com.intellij.database.dialects.redshift.model.RsView
import com.intellij.database.model.basic.BasicModMultiLevelObject

/**
 * The major objects of one regular schema that a level-1 pass touched, by kind.
 */
class RsSchemaEffect(val schema: RsSchema? = null) {
  private val tables = ArrayList<String>()
  private val views = ArrayList<String>()
  private val matViews = ArrayList<String>()
  private val defTypes = ArrayList<String>()
  private val operators = ArrayList<String>()
  private val aggregates = ArrayList<String>()
  private val routines = ArrayList<String>()

  val something: Boolean
    get() = listOf(tables, views, matViews, defTypes, operators, aggregates, routines).any { it.isNotEmpty() }

  fun include(obj: BasicModMultiLevelObject) {
    // The first matching branch picks the list, so an object that is both a matview and a view
    // lands only in matViews. An object of any other kind throws before a name is added. Repeated
    // names are kept.
    when (obj) {
      is RsTable -> tables
      is RsMatView -> matViews
      is RsView -> views
      is RsDefType -> defTypes
      is RsOperator -> operators
      is RsAggregate -> aggregates
      is RsRoutine -> routines
      else -> throw IllegalArgumentException("not a major object of a schema: $obj")
    }.add(obj.name)
  }

  /**
   * The getters hand out the lists themselves rather than copies, so names included later show
   * through.
   */
  fun getTablesEffect(): List<String> = tables
  fun getViewsEffect(): List<String> = views
  fun getMatViewsEffect(): List<String> = matViews
  fun getDefTypesEffect(): List<String> = defTypes
  fun getOperatorsEffect(): List<String> = operators
  fun getAggregatesEffect(): List<String> = aggregates
  fun getRoutinesEffect(): List<String> = routines
}
