package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.properties.Level
import com.intellij.database.util.common.Long2ObjectAutoMap
import com.intellij.database.util.common.TextTable
import java.time.Instant
import kotlin.jvm.internal.Ref

class RsIntrospector :
  PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>(){

  companion object {
    lateinit var sharingSystemSchemaName: String
  }

  inner class ExternalSchemaL1Retriever(
    tran: DBTransaction,
    database: RsDatabase,
    schemasToIntrospect: List<RsExternalSchema>
  ) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever< RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema, RsDatabase, RsExternalSchema>(this@RsIntrospector, tran, database, schemasToIntrospect) {

    private val schemasIdx: MutableMap<String, RsExternalSchema>
    private val introspectionLocalTimestamp: Instant
    internal val majorEffects: Long2ObjectAutoMap<RsExternalSchemaEffect>
    private val affectedMajorObjects: MutableSet<BasicModMultiLevelObject>

    init {
      schemasIdx = LinkedHashMap()
      affectedMajorObjects = HashSet()
      // The map creates an empty effect on first access, so get never returns null for a schema
      // id.
      majorEffects = Long2ObjectAutoMap {  RsExternalSchemaEffect() }
      introspectionLocalTimestamp = Instant.now()

      run {
        val schemaIds: LongArray
        var schemaNames: Array<String>
        schemaIds = LongArray(schemas.size)
        schemaNames = Array(schemas.size) { "" }
        var cnt = 0
        for (s in schemas) {
          schemaIds[cnt] = s.objectId
          schemaNames[cnt] = s.name
          schemasIdx[s.name] = s
          ++cnt
        }

        // The ids and names arrays are filled in the same order, so index i in each refers to the
        // same schema.
        setQueryParameter("schema_ids", schemaIds)
        setQueryParameter("schema_names", schemaNames)
        setQueryParameter("database_name", database.name)
      }

      trace { context -> context.trace("L1 External Schemas Retriever initializing") }
    }

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> = affectedMajorObjects

    fun process() {
      val schemasCnt = schemas.size
      this@RsIntrospector.doSectionWithStatus("Introspect.Database.L1.Full",
                                              "Introspecting database (" + database + ") at level 1: " + schemasCnt + " schemas completely",
                                              true,
                                              DatabaseBundle.message("introspection.report.database.regular.full", schemasCnt)) {
        processInner()
      }
    }

    internal fun processInner() {
      // Order matters: minor names look up tables that the major-name pass created, and
      // finalization reads the effects both passes filled in.
      retrieveMajorNames()
      retrieveMinorNames()
      finalizeLevel1()
    }

    private fun retrieveMajorNames() {
      reportRetrieving("Major names", "introspection.retrieve.majorObjectNames")

      var curSchema: RsExternalSchema? = null
      var curEffect: RsExternalSchemaEffect? = null
      model.modify(RsRoot::class.java, ModelModifier { _ ->
        val families = schemas.map { it.externalTables }
        // Every existing external table starts out marked pending. Any table the query does not
        // return stays marked and is dropped below.
        families.forEach { it.markChildrenAsSyncPending() }

        performQueryHandleEachRow(queries.listAllExternalMajorNames) { m: RsIntroQueries.OneExternalTableNameDescriptor ->

          if (m.schemaName != curSchema?.name) {
            // Rows arrive grouped by schema, so the lookup runs once per schema change. A schema
            // name outside the queried list means the query and the parameters disagree, so this
            // throws instead of skipping.
            curSchema = schemasIdx[m.schemaName] ?: errorSchemaNotExists(m.schemaName)
            curEffect = majorEffects.get(curSchema!!.objectId)
          }

          val ro = curSchema!!.externalTables.createOrGet(m.name)
          // Clears the pending mark set before the query, so this table survives the
          // removeSyncPendingChildren sweep at the end of the modify block.
          ro.resetSyncPending()
          if (ro == null) return@performQueryHandleEachRow
          ro.setDetailsLevel(Level.L1)
          affectedMajorObjects.add(ro)

          curEffect!!.include(ro)
        }

        // Only after every row is handled: children still marked sync-pending were not returned by
        // the query and are removed, and the rest are re-sorted.
        families.forEach { f ->
          f.removeSyncPendingChildren()
          f.sort()
        }
      })
    }

    private fun errorSchemaNotExists(schemaName: String?): Nothing {
      throw IllegalStateException("There's an object from schema [" + schemaName + "], but the schema was not in where clause")
    }

    /**
     * Returns null rather than throwing, so a caller can chain it with elvis to skip the orphan
     * rows.
     */
    private fun warnExternalTableNotExists(name: String?): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the external table [" + name + "], but the table is not found in the model"))
      return null
    }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")

      // All column rows are fetched before the model is opened for modification, so the query does
      // not run inside the modify block.
      val columns = performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveExternalColumnNames)

      val touchedMajors = ArrayList<RsExternalTable>()

      model.modify(RsRoot::class.java, ModelModifier { _ ->
        var curSchema: RsExternalSchema? = null
        var curMajor: RsExternalTable? = null

        for (c in columns) {
          if (c.schemaName != curSchema?.name) {
            curSchema = schemasIdx[c.schemaName] ?: errorSchemaNotExists(c.schemaName)
          }
          // The comparison only detects a new table when rows are grouped by schema and table. An
          // interleaved order would mark and reset the same table's columns more than once.
          if (c.tableName != curMajor?.name) {
            // A column whose table is not in the model is logged and skipped. The elvis chain then
            // falls through to continue, so the whole row is ignored.
            curMajor = curSchema!!.externalTables.get(c.tableName) ?: warnExternalTableNotExists(c.tableName) ?: continue
            // Columns are reconciled per table. Existing ones are marked here and cleared by
            // renewAt, so only columns missing from the result get removed.
            curMajor!!.columns.markChildrenAsSyncPending()
            touchedMajors.add(curMajor)
          }

          // The column is placed by its position, so it stays tied to the ordinal even if it was
          // renamed.
          curMajor!!.columns.renewAt(c.position, c.name)
        }

        for(major in touchedMajors) {
          major!!.columns.removeSyncPendingChildren()
          major!!.columns.sort()
        }
      })
    }

    private fun finalizeLevel1() {
      reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")

      for (s in schemas) {
        val effect = majorEffects.get(s.objectId)

        // A schema counts as affected only if its effect recorded something. Schemas that gained
        // no change keep their state, but still get the level and timestamp below.
        if (effect.something) affectedSchemas.add(s)

        model.modify(s, RsExternalSchema::class.java, ModelModifier { _ ->
          s.lastIntrospectionLevel = Level.L1
          // All schemas share the one timestamp taken when the retriever was built, not the moment
          // each schema finishes.
          s.lastIntrospectionLocalTimestamp = introspectionLocalTimestamp
        })
      }

      traceEffects()
    }

    private fun traceEffects() {
      trace { context ->
        val tt = TextTable(
          TextTable.Column("Schema") { s: RsExternalSchema -> s.name },
          TextTable.Column("ExternalTables") { s: RsExternalSchema -> majorEffects.get(s.objectId).toString() })

        val sb = StringBuilder("Level 1 affected major objects:\n")
        sb.append(tt.processContent(schemas))
        context.trace(sb.toString())
      }
    }
  }

  inner class SharedSchemaL1Retriever(
    tran: DBTransaction,
    database: RsSharedDatabase,
    schemasToIntrospect: List<RsSharedSchema>
  ) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever< RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema, RsSharedDatabase, RsSharedSchema>(this@RsIntrospector, tran, database, schemasToIntrospect) {

    private val schemasIdx: MutableMap<String, RsSharedSchema>
    private val introspectionLocalTimestamp: Instant
    internal val majorEffects: MutableMap<String, RsSharedSchemaEffect>
    private val affectedMajorObjects: MutableSet<BasicModMultiLevelObject>

    init {
      schemasIdx = LinkedHashMap()
      affectedMajorObjects = HashSet()
      majorEffects = LinkedHashMap()
      introspectionLocalTimestamp = Instant.now()

      run {
        var schemaNames: Array<String>

        schemaNames = Array(schemas.size) { "" }
        var cnt = 0
        for (s in schemas) {
          schemaNames[cnt] = s.name
          schemasIdx.put(s.name, s)
          ++cnt
        }

        setQueryParameter("schema_names", schemaNames)
        setQueryParameter("database_name", database.name)
        // Reads the companion lateinit field. It must be assigned before a SharedSchemaL1Retriever
        // is created, or this throws UninitializedPropertyAccessException.
        setQueryParameter("SHARING", RsIntrospector.sharingSystemSchemaName)
      }

      trace { context -> context.trace("L1 Shared Schemas Retriever initializing") }
    }

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> = affectedMajorObjects

    fun process() {
      val schemasCnt = schemas.size
      this@RsIntrospector.doSectionWithStatus("Introspect.Database.L1.Full",
                                              "Introspecting database (" + database + ") at level 1: " + schemasCnt + " schemas completely",
                                              true,
                                              DatabaseBundle.message("introspection.report.database.regular.full", schemasCnt)) {
        processInner()
      }
    }

    internal fun processInner() {
      retrieveMajorNames()
      retrieveMinorNames()
      finalizeLevel1()
    }

    private fun retrieveMajorNames() {
      reportRetrieving("Major names", "introspection.retrieve.majorObjectNames")

      val curSchema = Ref.ObjectRef<RsSharedSchema>()
      val curEffect = Ref.ObjectRef<RsSharedSchemaEffect>()
      // The two passes run as separate model modifications but share the current schema and effect
      // refs.
      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveSharedMajorNamesFirst(this, this@RsIntrospector, curSchema, curEffect, root) })

      // Clears the cursors so the second pass does not reuse the last schema from the first pass
      // and skip its lookup.
      curSchema.element = null
      curEffect.element = null

      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveSharedMajorNamesSecond(this, this@RsIntrospector, curSchema, curEffect, root) })

      curSchema.element = null
    }

    private fun errorSchemaNotExists(schemaName: String?): Nothing {
      throw IllegalStateException("There's an object from schema [" + schemaName + "], but the schema was not in where clause")
    }

    private fun warnSharedTableNotExists(name: String?): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the shared table [" + name + "], but the table is not found in the model"))
      return null
    }
  }
}
