package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.RsSharedFunctionArgument
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.dialects.redshift.model.RsSharedTable
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModPositioningNamingFamily
import com.intellij.database.model.properties.Level
import com.intellij.database.util.common.TextTable
import java.time.Instant
import kotlin.jvm.internal.Ref

class RsIntrospector:
  PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  // Loads level-1 names of the shared schemas' tables, functions and columns.
  inner class SharedSchemaL1Retriever: AbstractDatabaseSchemasRetriever() {

    private val affectedMajorObjects = HashSet<BasicModMultiLevelObject>()

    private val introspectionLocalTimestamp: Instant = Instant.now()

    val majorEffects: MutableMap<String, RsSharedSchemaEffect> = HashMap()

    /**
     * Schema names are assumed unique; with duplicates, the last schema in the list wins.
     */
    private val schemasIdx: Map<String, RsSharedSchema> = (schemas as List<RsSharedSchema>).associateBy { it.name }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")
      val columns =
          if ((database as RsSharedDatabase).sharedDatabaseType != RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
            // Databases not shared through the data catalog use the simple column query; the data
            // catalog variant is chosen only for SHARED_VIA_DATA_CATALOG.
            performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveSharedColumnNamesL1Simple)
          } else {
            performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveSharedColumnNamesL1ViaDataCatalog)
          }

      val touchedMajors: MutableList<RsSharedTable> = arrayListOf()

      model.modify(RsRoot::class.java) {
        var curSchema: RsSharedSchema? = null
        var sharedTable: RsSharedTable? = null
        for (c in columns) {
          // Schema lookup is cached across consecutive rows; an unknown schema name aborts the
          // whole modification.
          if (c.schemaName != curSchema?.name) {
            curSchema = schemasIdx[c.schemaName] ?:
                        throw errorSchemaNotExists(c.schemaName)
          }
          // Rows are handled as runs per table, so sync-pending marking happens once per table; if
          // rows of one table are not contiguous, a later run marks the columns pending again and
          // drops those from the earlier run.
          if (c.tableName != sharedTable?.name) {
            // When the table is missing, the warning result decides: a null skips the row via
            // continue, leaving sharedTable unchanged for the next row's comparison.
            sharedTable = curSchema!!.sharedTables.get(c.tableName) ?: warnSharedTableNotExists(c.tableName)
                          ?: continue

            touchedMajors += sharedTable
            sharedTable.columns.markChildrenAsSyncPending()
          }

          // Columns are keyed by position, so a reintrospected column with the same position keeps
          // its object and only its name is renewed.
          sharedTable!!.columns.renewAt(c.position, c.name)
        }
        // Only tables seen in this result are pruned and sorted; tables with no column rows keep
        // their previous columns untouched.
        for (touched in touchedMajors) {
          touched.columns.removeSyncPendingChildren()
          touched.columns.sort()
        }
      }
    }

    private fun finalizeLevel1() {
        reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")
        for (s in schemas as List<RsSharedSchema>) {
          // getOrPut guarantees an effect for every schema, which traceEffects relies on when it
          // dereferences the map with !!.
          val effect = majorEffects.getOrPut(s.name) { RsSharedSchemaEffect() }
          if (effect.something) affectedSchemas += s
          // Each schema is stamped with the same timestamp, taken when this retriever was created,
          // not when finalization runs.
          model.modify(s, RsSharedSchema::class.java) {
            s.lastIntrospectionLevel = Level.L1
            s.lastIntrospectionLocalTimestamp = introspectionLocalTimestamp
          }
        }
        traceEffects()
    }

    private fun traceEffects() {
      if (tracing) {
        val tt = TextTable(
            TextTable.Column("Schema") { s -> (s as RsSharedSchema).name },
            TextTable.Column("SharedTables") {  s -> this@SharedSchemaL1Retriever.majorEffects[(s as RsSharedSchema).name]!!.compactInfo },
            TextTable.Column("SharedFunctions") { s -> this@SharedSchemaL1Retriever.majorEffects[(s as RsSharedSchema).name]!!.compactInfo })
        trace("Level 1 affected major objects:\n" +
                tt.processContent(schemas as List<RsSharedSchema>))
      }
    }

    private fun retrieveMajorTables(curSchema: Ref.ObjectRef<RsSharedSchema?>, curEffect: Ref.ObjectRef<RsSharedSchemaEffect?>, root: RsRoot) {
      // All shared schemas are marked at once, so a schema with no rows in the result loses every
      // shared table when pending children are removed.
      val families: Array<ModFamily<*>> = (schemas as List<RsSharedSchema>).map { it.sharedTables }.toTypedArray()
      for (t in families) {
        t.markChildrenAsSyncPending()
      }

      performQueryHandleEachRow(queries.listSharedTableNames) { majorName ->
        if (majorName.schemaName != curSchema.element?.name) {
          curSchema.element = schemasIdx[majorName.schemaName] ?: throw errorSchemaNotExists(majorName.schemaName)
          // Every schema that appears in the result gets an effect entry, even if none of its
          // objects change.
          curEffect.element = majorEffects.getOrPut(curSchema.element!!.name) { RsSharedSchemaEffect() }
        }
        // Every listed table clears its pending mark here, which is what keeps it alive through
        // removeSyncPendingChildren below.
        curSchema.element!!.sharedTables.createOrGet(majorName.name).apply {
          resetSyncPending()
        }?.let {
          it.detailsLevel = Level.L1
          affectedMajorObjects += it
          curEffect.element!!.include(it)
        }
      }

      for (t in families) {
        t.removeSyncPendingChildren()
        t.sort()
      }
    }

    private fun retrieveMajorFunctions(curSchema: Ref.ObjectRef<RsSharedSchema?>, curEffect: Ref.ObjectRef<RsSharedSchemaEffect?>, root: RsRoot) {
      val families: Array<ModFamily<*>> = (schemas as List<RsSharedSchema>).map { it.sharedFunctions }.toTypedArray()
      for (t in families) {
        t.markChildrenAsSyncPending()
      }

      performQueryHandleEachRow(queries.retrieveSharedFunctionsMultiSchema) { majorName ->
        if (majorName.schemaName != curSchema.element?.name) {
          curSchema.element = schemasIdx[majorName.schemaName] ?: throw errorSchemaNotExists(majorName.schemaName)
          curEffect.element = majorEffects.getOrPut(curSchema.element!!.name) { RsSharedSchemaEffect() }
        }
        curSchema.element!!.sharedFunctions.createOrGet(majorName.name).apply {
          resetSyncPending()

          // Arguments get their own pending cycle per function, so arguments absent from the new
          // row set are removed and the rest are reordered.
          arguments.markChildrenAsSyncPending()
          @Suppress("UNCHECKED_CAST")
          processSharedFunctionArguments(arguments as ModPositioningNamingFamily<RsSharedFunctionArgument>, majorName)
          arguments.removeSyncPendingChildren()
          arguments.sort()
        }?.let { sf ->
          sf.detailsLevel = Level.L1
          affectedMajorObjects += sf
          curEffect.element!!.include(sf)
        }
      }

      for (t in families) {
        t.removeSyncPendingChildren()
        t.sort()
      }
    }
  }

  data class ArgumentNameHolderWrapper(val r: RsIntroQueries.OneRoutineArgNames): PgBaseIntroQueries.ArgumentNameHolder {
    override val argNames: Array<String?>? = r.argNames
    override val argModes: Array<String?>? = r.argModes
    override val nArgs = r.nArgs
  }
}
