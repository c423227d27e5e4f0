/*
 * Loads the external tables of a Redshift external schema from retrieveExternalTables. Both
 * branches run the same row handler, which creates or reuses a table by name, copies its location,
 * serde and format fields, converts the parsed properties and sets its details level to L2. The
 * branches differ only in what is flagged sync-pending beforehand: the whole family for a full
 * retrieval, or only the named existing tables otherwise. Database errors are logged and sent to
 * the error sink, after which pending tables are removed and the family is sorted.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.properties.Level
import com.intellij.database.remote.jdba.exceptions.DBException

internal class ExternalSchemaRetrieveExternalTablesModifier(private val retriever: RsIntrospector.ExternalSchemaRetriever,
                                                            private val introspector: RsIntrospector) : ModelModifier<RsExternalSchema> {
  override fun perform(s: RsExternalSchema) {
    val family = s.externalTables
    val fragments = retriever.fragmentNames
    if (fragments == null) {
      // full retrieval is asked
      family.markChildrenAsSyncPending()
      try {
        retriever.performQueryHandleEachRow(RsIntrospector.QUERIES.retrieveExternalTables) { t ->
          val table = family.createOrGet(t.table_name)
          table.location = t.location
          table.serializationLib = t.serialization_lib
          table.inputFormat = t.input_format
          table.outputFormat = t.output_format
          // Parsed props are pairs, and the keys external and transient_lastDdlTime are dropped
          // case-insensitively, so for example (EXTERNAL, TRUE) never reaches the table's props.
          table.setProps(t.props.run { introspector.parseProperties(this).filterNot { it.first.equals("external", true) || it.first.equals("transient_lastDdlTime", true) } }.run { retriever.toRsProperties(this) })
          table.setSerdeProperties(t.serde_properties.run { introspector.parseProperties(this) }.run { retriever.toRsProperties(this) })
          table.detailsLevel = Level.L2
        }
      }
      catch (e : DBException) {
        // The exception is swallowed: expected errors are traced, others are warned, and the error
        // sink receives it with a null first argument.
        val expected = introspector.ignoreThisDbException(e)
        val message = "${if (expected) "Expected" else "Unexpected"} DB error ${e.vendorErrorCode} encountered (and ignored). Exception message: ${e.message}"
        if (expected) {
          introspector.trace(message)
        } else {
          introspector.logWarn(message)
        }
        introspector.errorSink.accept(null, e);
      }
      // Reached even after a swallowed error, because the catch does not rethrow.
      family.removeSyncPendingChildren()
      family.sort()
    } else {
      // retrieval of particular tables is asked
      fragments.forEach { family[it]?.run { syncPending = true } }
      try {
        retriever.performQueryHandleEachRow(RsIntrospector.QUERIES.retrieveExternalTables) { t ->
          val table = family.createOrGet(t.table_name)
          table.location = t.location
          table.serializationLib = t.serialization_lib
          table.inputFormat = t.input_format
          table.outputFormat = t.output_format
          table.setProps(t.props.run { introspector.parseProperties(this).filterNot { it.first.equals("external", true) || it.first.equals("transient_lastDdlTime", true) } }.run { retriever.toRsProperties(this) })
          table.setSerdeProperties(t.serde_properties.run { introspector.parseProperties(this) }.run { retriever.toRsProperties(this) })
          table.detailsLevel = Level.L2
        }
      }
      catch (e : DBException) {
        val expected = introspector.ignoreThisDbException(e)
        val message = "${if (expected) "Expected" else "Unexpected"} DB error ${e.vendorErrorCode} encountered (and ignored). Exception message: ${e.message}"
        if (expected) {
          introspector.trace(message)
        } else {
          introspector.logWarn(message)
        }
        introspector.errorSink.accept(null, e);
      }
      family.removeSyncPendingChildren()
      family.sort()
    }
  }
}
