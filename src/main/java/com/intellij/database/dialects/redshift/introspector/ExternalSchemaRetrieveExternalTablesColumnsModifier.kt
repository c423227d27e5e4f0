/*
 * Refreshes the columns of a Redshift external schema's external tables. perform collects the
 * columns families to touch and flags their children sync-pending. It then runs
 * retrieveExternalTablesColumns to renew columns by table name and position, and finally drops
 * still-pending columns and sorts each family. A DBException is logged and sent to the error sink
 * rather than thrown, so the cleanup step always runs.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.dasTypeOf
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsExternalTableColumn
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.byName
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.remote.jdba.exceptions.DBException

internal class ExternalSchemaRetrieveExternalTablesColumnsModifier(private val retriever: RsIntrospector.ExternalSchemaRetriever,
                                                                   private val introspector: RsIntrospector) : ModelModifier<RsExternalSchema> {
  override fun perform(schema: RsExternalSchema) {
    val majorFamilies = listOf(
      schema.externalTables
    )

    // 1. Cope with [majorFamilies] and [retriever.fragmentNames].
    val fragments = retriever.fragmentNames
    // A null fragment list means every external table; otherwise only tables named in the
    // fragments count, and names with no matching table are skipped.
    val relevantInnerFamilies = ArrayList<ModNamingFamily<*>>()
    if (fragments == null) {
      majorFamilies.forEach {
        it.forEach { t ->
          relevantInnerFamilies.addAll(listOf(
            t.columns
          ))
        }
      }
    } else {
      for (fragment in fragments) {
        for (family in majorFamilies) {
          val t = family[fragment] ?: continue
          relevantInnerFamilies.addAll(listOf(
            t.columns
          ))
        }
      }
    }
    relevantInnerFamilies.forEach { it.markChildrenAsSyncPending() }

    // 2. Retrieve and update children.
    try {
      val tablesByNameLookup = retriever.searchInSchema().byName<RsIntroQueries.OneExternalTableColumn> { table_name }.inFamilies(schema.externalTables).cache()

      retriever.performQueryHandleEachRow(RsIntrospector.QUERIES.retrieveExternalTablesColumns) { c ->
        val t : RsExternalTable = tablesByNameLookup.find(c) ?: return@performQueryHandleEachRow
        // The column is keyed by the row's position and column_name; its partition key order and
        // stored type are taken from the same row.
        t.columns.renewAt(c.position, c.column_name).run {
          partitionKeyOrder = c.partition_key
          storedType = dasTypeOf(c.data_type)
        }
      }
    } catch(e : DBException) {
      // Expected errors are only traced and others are logged as warnings; either way the
      // exception reaches the error sink.
      val expected = introspector.ignoreThisDbException(e)
      val message = "${if (expected) "Expected" else "Unexpected"} DB error ${e.vendorErrorCode} encountered (and ignored). Exception message: ${e.message}"
      if (expected) {
        introspector.trace(message)
      } else {
        introspector.logWarn(message)
      }
      introspector.errorSink.accept(null, e);
    }

    // 3. Apply L1/model specifics on relevant (updated/replaced) inner families.
    relevantInnerFamilies.forEach {
      it.removeSyncPendingChildren()
      it.sort()
    }
  }
}
