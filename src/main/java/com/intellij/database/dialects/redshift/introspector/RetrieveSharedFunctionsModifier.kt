/*
 * Refreshes the shared functions of a Redshift shared schema from one query, rebuilding each
 * returned function's argument list and setting its details level to L2. Entries are flagged
 * sync-pending before the query, then swept with removeSyncPendingChildren and sorted after it.
 * The two branches differ only in which entries are flagged: every function, or only those named
 * in retriever.fragmentNames.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.properties.Level

internal class RetrieveSharedFunctionsModifier(
  private val retriever: RsIntrospector.SharedSchemaRetriever,
  private val introspector: RsIntrospector,
) : ModelModifier<RsSharedSchema> {

  override fun perform(schema: RsSharedSchema) {
    val thisSchemaFunctions = schema.sharedFunctions
    val fragmentNames = retriever.fragmentNames
    // A null fragmentNames means a full refresh; otherwise only the named functions are flagged,
    // so the sweep below is not aimed at the rest.
    if (fragmentNames != null) {
      // only the requested fragments are subject to cleanup
      for (fragmentName in fragmentNames) {
        // A name with no existing function is skipped by the safe call, though a query row can
        // still create it.
        thisSchemaFunctions[fragmentName]?.syncPending = true
      }
      introspector.continueOnDbError {
        retriever.performQueryHandleEachRow(RsIntrospector.QUERIES.retrieveSharedFunctions) { f: RsIntroQueries.OneSharedFunction ->
          val function = thisSchemaFunctions.createOrGet(f.function_name)
          val arguments = function.getArguments()
          // Each function row repeats the flag, fill, sweep and sort sequence on its own argument
          // list.
          arguments.markChildrenAsSyncPending()
          introspector.processSharedFunctionArguments(arguments, f)
          arguments.removeSyncPendingChildren()
          arguments.sort()
          function.detailsLevel = Level.L2
        }
      }
      // Sits after the query block so that flags are checked only once every row has been handled.
      thisSchemaFunctions.removeSyncPendingChildren()
      thisSchemaFunctions.sort()
    } else {
      thisSchemaFunctions.markChildrenAsSyncPending()
      introspector.continueOnDbError {
        retriever.performQueryHandleEachRow(RsIntrospector.QUERIES.retrieveSharedFunctions) { f: RsIntroQueries.OneSharedFunction ->
          val function = thisSchemaFunctions.createOrGet(f.function_name)
          val arguments = function.getArguments()
          arguments.markChildrenAsSyncPending()
          introspector.processSharedFunctionArguments(arguments, f)
          arguments.removeSyncPendingChildren()
          arguments.sort()
          function.detailsLevel = Level.L2
        }
      }
      thisSchemaFunctions.removeSyncPendingChildren()
      thisSchemaFunctions.sort()
    }
  }
}
