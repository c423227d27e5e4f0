/*
 * Refreshes the list of shared tables in a Redshift shared schema from
 * retriever.sharedTablesQuery, creating or reusing an entry for each valid row and marking it at
 * details level L2. Entries are flagged sync-pending before the query, then swept and sorted after
 * it. The two branches differ only in flagging every table or only those named in
 * retriever.fragmentNames.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.properties.Level

internal class RetrieveSharedTablesModifier(
  private val retriever: RsIntrospector.SharedSchemaRetriever,
  private val introspector: RsIntrospector
) : ModelModifier<RsSharedSchema> {

  override fun perform(schema: RsSharedSchema) {
    val thisSchemaTables = schema.sharedTables
    val fragmentNames = retriever.fragmentNames
    if (fragmentNames != null) {
      // only the requested fragments are subject to cleanup
      for (fragmentName in fragmentNames) {
        thisSchemaTables[fragmentName]?.syncPending = true
      }
      introspector.continueOnDbError {
        retriever.performQueryHandleEachRow(retriever.sharedTablesQuery) { t: RsIntroQueries.OneSharedTable ->
          if (t.is_correct_schema && !t.table_name.isEmpty()) {
            thisSchemaTables.createOrGet(t.table_name)
              .detailsLevel = Level.L2
          }
        }
      }
      thisSchemaTables.removeSyncPendingChildren()
      thisSchemaTables.sort()
    } else {
      // On a full refresh, every existing table is flagged before the query.
      thisSchemaTables.markChildrenAsSyncPending()
      introspector.continueOnDbError {
        retriever.performQueryHandleEachRow(retriever.sharedTablesQuery) { t: RsIntroQueries.OneSharedTable ->
          if (t.is_correct_schema && !t.table_name.isEmpty()) {
            thisSchemaTables.createOrGet(t.table_name)
              .detailsLevel = Level.L2
          }
        }
      }
      thisSchemaTables.removeSyncPendingChildren()
      thisSchemaTables.sort()
    }
  }
}
