package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsTable
import com.intellij.database.dialects.redshift.model.RsView
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFun
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.util.common.Long2ObjectAutoMap
import com.intellij.database.util.common.TextTable
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongSet
import java.time.Instant
import kotlin.math.min

class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  // Level-1 retriever: drops objects that no longer exist, retrieves major and minor object names
  // and finalizes each schema at level 1.
  inner class RegularSchemaL1Retriever(tran: DBTransaction, database:RsDatabase, schemasToIntrospect:List<RsSchema>) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever(tran, database, schemasToIntrospect) {
    /**
     * Collects the tables and views that got properties or columns in this pass, for callers of
     * affectedMajorObjects().
     */
    private val affectedMajorObjects = HashSet<BasicModMultiLevelObject>()
    /**
     * Captured once per retriever so every object touched in this pass records the same time.
     */
    private val introspectionLocalTimestamp: Instant = Instant.now()
    val majorEffects: Long2ObjectAutoMap<RsSchemaEffect> = Long2ObjectAutoMap({ RsSchemaEffect() })
    private val schemasIdx: Long2ObjectOpenHashMap<RsSchema>

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> {
      return affectedMajorObjects
    }

    private val mode: IntrospectionMode

    init {
      schemasIdx = Long2ObjectOpenHashMap<RsSchema>()
      val schemaIds = LongArray(schemas.size)
      val schemaNames = Array(schemas.size) {""}
      var commonL1Xid = Long.MAX_VALUE
      var schemasAreEmpty = true
      var allSchemasNotIntrospected = true
      for ((i,schema) in schemas.withIndex()){
        schemasIdx.put(schema.objectId, schema)
        schemaIds[i] = schema.objectId
        schemaNames[i] = schema.name
        // The transaction baseline is the oldest L1 xid among the schemas, so one incremental
        // query covers every schema; with no schemas it stays Long.MAX_VALUE.
        commonL1Xid = min(commonL1Xid, schema.getLastIntrospectionL1Xid())
        schemasAreEmpty = schemasAreEmpty && !ModelFun.isNotEmpty(schema)
        // A schema counts as not introspected when it has no recorded level or no content, so a
        // schema with a level but nothing in it still counts as not introspected.
        allSchemasNotIntrospected = allSchemasNotIntrospected && (schema.lastIntrospectionLevel==null || !ModelFun.isNotEmpty(schema))
      }
      // Incremental mode needs at least one schema with content and at least one schema that both
      // has content and an introspection level; if every schema is empty or un-introspected the
      // whole set is retrieved in FULL mode.
      val toInc = !schemasAreEmpty && !allSchemasNotIntrospected
      mode = if (toInc) IntrospectionMode.INCREMENT else IntrospectionMode.FULL
      setQueryParameter("schema_ids", schemaIds)
      setQueryParameter("schema_names", schemaNames)
      setQueryParameter("database_name", database.name)

      setTx(this, commonL1Xid, "tx", "TXAGE")

      trace { "L1 Retriever initializing\nCommon L1 Xid = $commonL1Xid\nSchemas are empty = $schemasAreEmpty\nAll schemas are not introspected = $allSchemasNotIntrospected\nMode = $mode" }
    }

    fun process() {
      val schemasCnt = schemas.size
      doSectionWithStatus("Introspect.Database.L1.Full", "Introspecting database (${database}) at level 1: $schemasCnt schemas completely", true, DatabaseBundle.message("introspection.report.database.regular.full", schemasCnt), this::processInner)
    }

    fun processInner() {
      val matViewNamesResult = performQuerySafe(queries.retrieveMatViewNamesMultiSchema, "retrieveMatViewNamesMultiSchema")
      // When the materialized-view query gives no result, an empty set is used, so every view is
      // then handled as a plain view.
      val currentMatViews: Set<MatViewL1Info> = matViewNamesResult?.mapTo(LinkedHashSet<MatViewL1Info>()) {
        MatViewL1Info(it.name, it.schemaName)
      } ?: emptySet<MatViewL1Info>()
      // Dropped objects are handled before names are retrieved, so a table that became a view is
      // renewed as a view before the name pass sets its properties.
      detectAndRemoveDroppedObjects(currentMatViews)
      retrieveMajorNames(currentMatViews)
      retrieveMinorNames()
      finalizeLevel1()
    }

    private fun detectAndRemoveDroppedObjects(matViews: Set<MatViewL1Info>) {
      fun existentFor(schemaObjects: Map<Char, List<Long>>?, kind:Char) : LongSet = if(schemaObjects == null) LongSet.of() else  LongSet.of(*schemaObjects.getOrDefault(kind, listOf()).toLongArray())

      // Schemas with no content are skipped here because they hold no objects that could have been
      // dropped.
      val actualSchemas = schemas.filter(ModelFun::isNotEmpty)
      reportStatusDetails("Determining dropped objects in the schemas: ${actualSchemas.joinToString()}", "introspection.retrieve.droppedObjects")
      val g = performQuery(queries.listAllExistentObjects, mapOf("schema_ids" to actualSchemas.map { s -> s.objectId }.toTypedArray())).groupBy { it.schemaId }.mapValues { (_, objs) ->
        objs.groupBy({ it.kind }, { it.oid })
      }
      for (schema in actualSchemas) {
        val schemaObjects = g[schema.objectId]
        val existentViews = existentFor(schemaObjects, 'v')
        // The check runs inside model.modify so the renew and the duplicate handling happen as one
        // change to the schema.
        model.modify(schema, RsSchema::class.java, fun(it: RsSchema) {
          checkForTableToViewConversion(schema, existentViews)
        })
      }
    }

    private fun checkForTableToViewConversion(schema: RsSchema, existentViews:LongSet) {
      for(table in schema.tables) {
        // An oid that is still held as a table but now exists as a view ('v') means the relation
        // changed kind; it is renewed as a view with the same oid and name, and the stale table is
        // then dealt with so the schema does not keep two relations for one oid.
        if( table.objectId in existentViews ) {
          val newView: RsView = schema.views.renew(table.objectId, table.name)
          preventDuplicatedRelationForSchema(schema, newView, table)
        }
      }
    }

    private fun retrieveMajorNames(matViews:Set<MatViewL1Info>) {
      reportRetrieving("Major names", "introspection.retrieve.majorObjectNames")
      model.modify(RsRoot::class.java, fun(it: RsRoot) {
        val allObjectsList = performQueryForList(queries.retrieveAllSchemaObjectsSimple)
        for (obj in allObjectsList) {
          // Rows whose schema and kind resolve to no model element are only traced, not treated as
          // errors.
          getNamedElement<BasicModMultiLevelObject>(it, obj[0] as Long, obj[4].toString(), obj[1] as Long)?.also { element ->
            when (element) {
              is RsTable -> {
                element.setObjectProperties(allObjectsList, introspectionLocalTimestamp)
                affectedMajorObjects.add(element)
              }

              is RsView -> {
                element.setObjectProperties(allObjectsList, introspectionLocalTimestamp, matViews)
                affectedMajorObjects.add(element)
              }

              else -> element.setObjectProperties(allObjectsList, introspectionLocalTimestamp)
            }
          } ?: trace { "Not simplified and simple object: [${obj[0]} ${obj[4]} ${obj[2]}]" }
        }
      })
    }

    private fun errorSchemaNotExists(unknownSchemaOid: Long): Nothing =
      throw IllegalStateException("There's an object from schema [" + unknownSchemaOid + "], but the schema was not in where clause")

    private fun warnMajorObjectNotExists(majorOid: Long, majorKind: Char): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the object [" + majorOid + ", " + majorKind + "], but the object is not found in the model"))
      return null
    }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")
      val columns = performQueryForList(queries.retrieveColumnNames)
      val touchedMajors = ArrayList<Any>()
      model.modify(RsRoot::class.java, fun(it: RsRoot) {
        for (c in columns) {
          // The order of fields is given by the order of columns in SELECT clause in retrieveColumnNames query
          val elementTable = getNamedElement<RsTable>(it, c[0] as Long, RelationType.TABLE.str, c[3] as Long)
          val elementView = getNamedElement<RsView>(it, c[0] as Long, "v", c[3] as Long)
          (elementTable ?: elementView)?.also {result ->
            result.createColumn(c[5] as Long).setColumnProperties(c)
            when (result) {
              is RsTable -> majorEffects.get(c[3] as Long).tablesEffected()
              is RsView -> majorEffects.get(c[3] as Long).viewEffected()
            }
            affectedMajorObjects.add(result)
            touchedMajors += c[0]
          }?: warnMajorObjectNotExists(c[0] as Long, '?')
        }
      })
    }

    private fun finalizeLevel1() {
      reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")
      for(schema in schemas) {
        // majorEffects creates an entry on first access, so this is non-null even for a schema
        // that got no rows.
        val effect = majorEffects.get(schema.objectId)!!
        // A schema is added to affectedSchemas only when its columns or objects produced an
        // effect, but every schema is still finished below.
        if( effect.something ) affectedSchemas.add(schema)

        model.modify(schema, RsSchema::class.java, fun(it: RsSchema) {
          // The same local timestamp taken when the retriever was built is used for object
          // properties and schema finishing, so all of them carry one introspection time.
          finishSchema(schema, introspectionLocalTimestamp)
        })
      }

      traceEffects()
    }

    private fun traceEffects() {
      // The table is only built when tracing is enabled, because trace takes a lambda.
      trace {
        val tt = TextTable(
          TextTable.Column("Schema") { si -> si.name },
          TextTable.Column("Tables") { si -> majorEffects.get(si.objectId).getTablesEffect().toString() },
          TextTable.Column("Views") { si -> majorEffects.get(si.objectId).getViewsEffect().toString() },
          TextTable.Column("MatViews") { si -> majorEffects.get(si.objectId).getMatViewsEffect().toString() },
          TextTable.Column("DefTypes") { si -> majorEffects.get(si.objectId).getDefTypesEffect().toString() },
          TextTable.Column("Operators") { si -> majorEffects.get(si.objectId).getOperatorsEffect().toString() },
          TextTable.Column("Aggregates") { si -> majorEffects.get(si.objectId).getAggregatesEffect().toString() },
          TextTable.Column("Routines") { si -> majorEffects.get(si.objectId).getRoutinesEffect().toString() }
        )
        val affectedSchemasStr = tt.processContent(schemas)
        "Level 1 affected major objects:\n" + affectedSchemasStr
      }
    }
  }
}
