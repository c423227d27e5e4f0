package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.IntroStep
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.add
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeStoredTable
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.dialects.redshift.model.RsView
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ObjectKind
import com.intellij.database.remote.jdba.sql.SqlQuery
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap

@Suppress("CompanionObjectInExtension")
class RsIntrospector() : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
  companion object {
    @JvmField
    val QUERIES: RsIntroQueries = RsIntroQueries()
    /**
     * Assigned from outside this class; reading it before assignment throws.
     */
    internal lateinit var sharingSystemSchemaName: String
  }

  init {
    nativeRetrieverClass = MyNativeRetriever::class.java
  }

  override fun createRetriever(tran: DBTransaction, database: PgBaseLikeDatabase): PgBaseIntrospector.DatabaseRetriever {
    if (database is RsSharedDatabase) {
      return SharedDatabaseRetriever(tran, database)
    }
    else {
      return NativeRetriever(tran, database)
    }
  }

  protected inner class SharedDatabaseRetriever(tran: DBTransaction, database: RsSharedDatabase) :
    BaseDatabaseRetriever(tran, database) {
    override protected fun beforeSchemasRetrieval() {
      prepareParameters()
    }

    override fun retrieveSchemas() {
      super.retrieveSchemas()
      retrieveSharedSchemas()
    }

    private fun retrieveSharedSchemas() {
      inDatabase { db: RsSharedDatabase ->
        val schemas = db.schemas
        // schemas not reported again are dropped afterwards
        schemas.markChildrenAsSyncPending()
        // If the query fails, removal and sorting below still run, so schemas not yet re-reported
        // are dropped.
        this@RsIntrospector.continueOnDbError {
          performQueryHandleEachRow(this.sharedSchemasQuery) { s: RsIntroQueries.OneSharedSchema ->
            if (s.schema_name.isEmpty()) return@performQueryHandleEachRow
            val schema = schemas.createOrGet(s.schema_name) as RsSharedSchema
            schema.noSchemaOnly = s.no_schema_only
          }
        }
        schemas.removeSyncPendingChildren()
        schemas.sort()
      }
    }

    private val sharedSchemasQuery: SqlQuery<List<RsIntroQueries.OneSharedSchema>>
      get() {
        // Only the data-catalog share type has its own query; every other type, including null,
        // uses the generic shared-schema query.
        val sharedDatabaseType = (database as RsSharedDatabase).sharedDatabaseType
        return when (sharedDatabaseType) {
          RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG -> {
            QUERIES.retrieveSharedViaDataCatalogSchemas
          }
          else -> QUERIES.retrieveSharedSchemas
        }
      }

    override fun beforeServerAndDatabaseObjectsRetrieval() {
      prepareParameters()
    }

    override fun retrieveAuxiliaryObjects() {
      super.retrieveAuxiliaryObjects()
      introspectDatabaseComment()
    }

    private fun introspectDatabaseComment() {
      inDatabase { db: RsSharedDatabase ->
        this@RsIntrospector.continueOnDbError {
          val comment = performQuery(QUERIES.databaseComment)
          db.comment = comment
        }
      }
    }

    private fun prepareParameters() {
      // Both parameters are set before schema and before server/database retrieval, because
      // queries in either phase may reference them. sharingSystemSchemaName is lateinit and must
      // be assigned before this runs.
      setQueryParameter("DATABASE_NAME", (database as RsSharedDatabase).realName)
      setQueryParameter("SHARING", sharingSystemSchemaName)
    }
  }

  override fun createSchemaRetriever(): PgBaseIntrospector.SchemaRetriever {
    return MySchemaRetriever()
  }

  protected inner class MyNativeRetriever(tran: DBTransaction, database: PgBaseLikeDatabase) :
    PgBaseIntrospector.NativeRetriever(tran, database)

  private inner class MySchemaRetriever : PgBaseIntrospector.SchemaRetriever() {
    private var matViewNames: Set<String> = emptySet()

    override fun adjustRelKind(kind: Char, name: String?): Char {
      // Redshift reports materialized views with relkind 'v'; a name found in matViewNames turns
      // the kind into 'm'. A null name is never in the set, so it keeps its kind.
      return if (kind == 'v' && matViewNames.contains(name)) 'm' else kind
    }

    override fun incrementalColAcl(): Boolean {
      return false
    }

    override fun steps(): List<IntroStep> {
      // Inserts the late-binding column step at position 21 of the base step list, only for the
      // VIEW fragment, so it runs after the views themselves exist in the schema.
      return add(super.steps(), 21, setOf(ObjectKind.VIEW)) { retrieveBoundlessViewsColumns() }
    }

    private fun retrieveBoundlessViewsColumns() {
      this@RsIntrospector.reportRetrieving("late-binding views' columns", "introspection.retrieve.lateBindingView.columns")
      this@RsIntrospector.continueOnDbError {
        val cols = performQuery(QUERIES.retrieveBoundlessViewsColumns)
        if (cols.isEmpty()) {
          return@continueOnDbError
        }

        inSchema { schema: RsSchema ->
          for (col in cols) {
            // Both names are asserted non-empty; a row with an empty view or column name throws
            // inside continueOnDbError, which covers the whole loop.
            val view: PgBaseLikeStoredTable? = table<RsSchema, RsView>(schema, ObjectKind.VIEW, nonEmptyString(col.viewName)!!)
            processAttrFamilyChild(view, ObjectKind.COLUMN, nonEmptyString(col.columnName)!!,
                                   { it, index, name -> it.adjustBy0(index, name) }, { c, idx ->
                                     c.index = idx.toInt()
                                     // Columns of late-binding views come from a separate query,
                                     // so they are not marked sequential and take their position
                                     // from the reported index.
                                     c.isSequential = false
                                     col.columnType
                                   })
          }
        }
      }
    }

    override fun processModView(table: PgBaseLikeStoredTable, t: PgBaseIntroQueries.OneTable) {
      // Only RsView tables record the late-binding flag; any other table is left unchanged.
      val view: RsView = table as? RsView ?: return
      view.boundless = t.is_boundless_view
    }

    override fun listExistentComments(): Long2ObjectMap<Array<Short>> {
      val existentComments = Long2ObjectOpenHashMap<Array<Short>>()
      // Groups the comment rows by object id, so each oid maps to one array built from all of its
      // rows.
      val groups = performQuery(QUERIES.listExistentSchemaComments).groupBy { it.id }
      for ((oid, value) in groups) {
        existentComments.put(oid.toLong(), optimizeFor0(value))
      }
      return existentComments
    }

    override fun retrieveDescriptionRows(): List<PgBaseIntroQueries.OneComment> {
      val fragmentKind = fragmentKind
      // Tables and views take comments from both relation rows and constraint rows; object types
      // combine type rows with constraint rows. Kinds not listed here return an empty list.
      if (tablesAndViews.contains(fragmentKind)) {
        return buildList {
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragPgClassRels) ?: emptyList())
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragConstraints) ?: emptyList())
        }
      }
      else if (fragmentKind == ObjectKind.SEQUENCE) {
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragPgClassRels) ?: emptyList()
      }
      else if (fragmentKind == ObjectKind.OBJECT_TYPE) {
        return buildList {
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragObjTypes) ?: emptyList())
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragConstraints) ?: emptyList())
        }
      }
      else if (fragmentKind == ObjectKind.AGGREGATE || fragmentKind == ObjectKind.ROUTINE) {
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragProcs) ?: emptyList()
      }
      else if (fragmentKind == ObjectKind.OPERATOR) {
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragOperators) ?: emptyList()
      }
      return ArrayList<PgBaseIntroQueries.OneComment>()
    }

    override fun loadTables(schema: RsSchema) {
      this@RsIntrospector.continueOnDbError {
        // Runs before the table query so adjustRelKind sees the names. If this query fails, the
        // set keeps its last value (initially empty) and materialized views stay plain views.
        matViewNames = performQuery(QUERIES.retrieveMatViewNames).toHashSet()
      }
      performQueryHandleEachRow(this@RsIntrospector.queries.retrieveTables) { t: PgBaseIntroQueries.OneTable ->
        val table = type.checkedCreateFrom(schema, t)
        // Unlogged tables are never treated as system objects, whatever the query reported.
        if (type.getSubkind(t) == UNLOGGED) {
          t.isSystemObject = false
        }
        type.fillFrom(table, t)
        super.createLobColumns(schema, table, t)
        if (isCloudian) {
          super.createCloudianSegColumns(schema as PgBaseLikeSchema, table, t)
        }
        (this@RsIntrospector.nativeRetriever as PgBaseIntrospector.NativeRetriever).processComputedCol(table, t)
      }
    }
  }
}
