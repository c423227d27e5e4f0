/*
 * Refreshes the column lists of shared tables in a Redshift shared schema. It first collects the
 * column families to rebuild, taking every table's or only those of tables named in
 * retriever.fragmentNames, and flags their columns sync-pending. It then runs the shared-column
 * query and matches each row to a table by name through a cached lookup. A matched row renews the
 * column at its position and sets its stored type. Afterwards each collected family is swept and
 * sorted.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.dasTypeOf
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.dialects.redshift.model.RsSharedTable
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.byName
import com.intellij.database.model.families.ModNamingFamily

internal class RetrieveSharedTablesColumnsModifier(
  private val retriever: RsIntrospector.SharedSchemaRetriever,
  private val introspector: RsIntrospector
) : ModelModifier<RsSharedSchema> {

  override fun perform(schema: RsSharedSchema) {
    // This is a one-element list, so the loops below walk only sharedTables.
    val majorFamilies = listOf(schema.sharedTables)
    val fragmentNames = retriever.fragmentNames
    // column families of the tables affected by this pass
    val relevantInnerFamilies: MutableList<ModNamingFamily<*>> = ArrayList()
    if (fragmentNames == null) {
      for (majorFamily in majorFamilies) {
        for (element in majorFamily) {
          val t = element as RsSharedTable
          relevantInnerFamilies.addAll(listOf(t.columns))
        }
      }
    } else {
      for (fragmentName in fragmentNames) {
        for (majorFamily in majorFamilies) {
          // A fragment name with no table in the family adds no column family.
          val element = majorFamily[fragmentName] ?: continue
          relevantInnerFamilies.addAll(listOf(element.columns))
        }
      }
    }
    for (thisTableColumns in relevantInnerFamilies) {
      thisTableColumns.markChildrenAsSyncPending()
    }
    introspector.continueOnDbError {
      // The lookup resolves rows to tables by table_name within schema.sharedTables. It is cached
      // because it is consulted once per column row.
      val tablesByNameLookup = byName(retriever.searchInSchema()) { info: RsIntroQueries.OneSharedTableColumn -> info.table_name }
        .inFamilies(schema.sharedTables)
        .cache()
      retriever.performQueryHandleEachRow(retriever.sharedTablesColumnsQuery) { c: RsIntroQueries.OneSharedTableColumn ->
        if (!c.is_correct_schema || c.table_name.isEmpty()) return@performQueryHandleEachRow
        val thisTable = tablesByNameLookup.find(c)
        // A row whose table is absent from sharedTables is ignored, since no table is created
        // here.
        if (thisTable != null) {
          val column = thisTable.columns.renewAt(c.position, c.column_name)
          column.storedType = dasTypeOf(c.data_type)
        }
      }
    }
    // Only the families flagged above are swept and sorted.
    for (thisTableColumns in relevantInnerFamilies) {
      thisTableColumns.removeSyncPendingChildren()
      thisTableColumns.sort()
    }
  }
}
