package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.dasTypeOf
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeStoredTable
import com.intellij.database.dialects.postgresbase.model.PgBaseTable
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsSharedFunctionArgument
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.dialects.redshift.model.RsTable
import com.intellij.database.dialects.redshift.model.RsTableColumn
import com.intellij.database.dialects.redshift.model.RsViewColumn
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.families.ModPositioningFamily
import com.intellij.database.model.families.ModPositioningNamingFamily
import com.intellij.database.model.properties.Level
import com.intellij.database.remote.jdba.sql.SqlQuery

class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  private inner class MySchemaRetriever(transaction: DBTransaction, schema: RsSchema) : SchemaRetriever(transaction, schema) {
    override fun processModTable(table: PgBaseTable, t: PgBaseIntroQueries.OneTable) {
      if (table !is RsTable) {
        return
      }

      // Distribution style and backup mode apply only to RsTable; other tables passed here keep
      // their inherited values.
      table.distStyle = RsTableDistStyle.of(t.dist_style)
      table.backupMode = RsTableBackupMode.of(t.bckp)
    }

    override fun processColumn(col: PgBaseIntroQueries.OneColumn, column: PgBaseLikeColumn, columns: ModPositioningNamingFamily<out PgBaseLikeColumn>, table: PgBaseLikeStoredTable) {
      // The base processing runs first, and the Redshift key and encoding attributes are then set
      // only on RsTableColumn instances.
      super.processColumn(col, column, columns, table)

      if (column !is RsTableColumn) {
        return
      }

      column.distKey = col.distkey
      column.sortKeyOrder = col.sortkeyord
      column.encoding = col.encoding
    }

    /**
     * The boundless-view column step is appended after every inherited step, so it runs once the
     * views of the schema already exist in the model.
     */
    override fun steps() = super.steps().apply {
      add { retrieveBoundlessViewsColumns() }
    }

    private fun retrieveBoundlessViewsColumns() {
      val query = QUERIES.retrieveBoundlessViewsColumns
      val columns = executeRetriever(query)

      model.modify(schema, RsSchema::class.java) { schema ->
        // rows without a view name, column name or column type are skipped
        columns.asSequence()
            .filter { listOf(it.view_name, it.column_name, it.column_type).all { s -> s != null } }
            .groupBy { it.view_name }
            .forEach { (view_name, viewCols) ->
              val view = schema.views[view_name!!] ?: return@forEach
              // The lambda parameter shadows the outer query result; this name refers to the
              // view's column family.
              val columns = view.columns
              // columns not renewed below are removed afterwards
              columns.markChildrenAsSyncPending()

              // Each row renews the column at its reported position, so the final order follows
              // the query's positions, and the later sort applies that order.
              viewCols.forEach { c ->
                val column = columns.renewAt(c.position, c.column_name!!) as RsViewColumn
                column.storedType = dasTypeOf(c.column_type!!)
                column.nameSurrogate = isColumnNameSurrogate(c.column_name)
              }

              // Removal must come after every renewAt for this view, or columns still present
              // would be dropped.
              columns.removeSyncPendingChildren()
              columns.sort()
            }
      }
    }

    override fun loadTables(schema: PgBaseLikeSchema, tables: List<PgBaseIntroQueries.OneTable>) {
      return tables.forEach {
        // The relation kind is adjusted from the kind and table name before processTable, so the
        // table is built as the adjusted kind.
        it.table_kind = adjustRelKind(it.table_kind, it.table_name)
        processTable(schema, it)
      }
    }
  }

  inner class SharedSchemaRetriever(tran: DBTransaction, schema: RsSharedSchema) : AbstractMultiLevelSchemaRetriever(tran, schema) {
    /**
     * Shared schemas are always introspected in full, never incrementally.
     */
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: RsSharedSchema, level: Level): Boolean {
      return false
    }

    override fun processPreliminaryPhase() {
      if (mode.fragment) {
        return
      }
    }

    override fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      reportIntrospecting("Introspecting shared schema " + schema.name, "introspector.progress.status.shared.schema", schema.name)
      reportIntrospectingSchema(schema.name, mode)
      prepareParameters()
      this.fragmentKind = fragmentKind
      this.fragmentNames = fragmentNames
      // The fragment names are put into the query parameters after prepareParameters, so the
      // shared queries can restrict results to these names.
      parametersMap.put("f_names", fragmentNames)
      retrieveSharedTables()
      retrieveSharedTablesColumns()
      retrieveSharedFunctions()
    }

    override fun retrieveMainContent() {
      reportIntrospecting("Introspecting shared schema " + schema.name, "introspector.progress.status.shared.schema", schema.name)
      prepareParameters()
      retrieveSharedTables()
      retrieveSharedTablesColumns()
      retrieveSharedFunctions()
    }

    override fun prepareParameters() {
      super.prepareParameters()
      // Every shared-schema query receives the sharing system schema name as the SHARING
      // parameter.
      setQueryParameter("SHARING", sharingSystemSchemaName)
    }

    override fun processLevel2Imp() {
      prepareParameters()
      retrieveSharedTables()
      retrieveSharedTablesColumns()
      retrieveSharedFunctions()
      // Level 2 performs the full shared retrieval and records the level together with the time
      // introspection began.
      schema.lastIntrospectionLevel = Level.L2
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun processLevel3Imp() {
      // Level 3 retrieves nothing beyond level 2 and only records the level and timestamp.
      schema.lastIntrospectionLevel = Level.L3
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    private fun retrieveSharedTables() {
      reportRetrieving(ObjectKind.FOREIGN_TABLE)
      model.modify(schema, RsSharedSchema::class.java, RetrieveSharedTablesModifier(this, this@RsIntrospector))
    }

    fun getSharedTablesQuery(): SqlQuery<List<RsIntroQueries.OneSharedTable>> {
      val sdt = schema.sharedDatabase?.sharedDatabaseType
      // Schemas shared through the data catalog use their own queries, split by isNoSchemaOnly;
      // all other cases, including a missing shared database, use the plain shared query.
      return if (sdt == RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
        when {
          schema.isNoSchemaOnly -> QUERIES.retrieveSharedViaDataCatalogTablesNoSchemaOnly
          else -> QUERIES.retrieveSharedViaDataCatalogTables
        }
      } else {
        QUERIES.retrieveSharedTables
      }
    }

    private fun retrieveSharedTablesColumns() {
      reportRetrieving(ObjectKind.COLUMN)
      model.modify(schema, RsSharedSchema::class.java, RetrieveSharedTablesColumnsModifier(this, this@RsIntrospector))
    }

    fun getSharedTablesColumnsQuery(): SqlQuery<List<RsIntroQueries.OneSharedTableColumn>> {
      val sdt = schema.sharedDatabase?.sharedDatabaseType
      // The column query is chosen by the same rule as the table query, so tables and columns come
      // from matching sources.
      return if (sdt == RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
        when {
          schema.isNoSchemaOnly -> QUERIES.retrieveSharedViaDataCatalogTablesColumnsNoSchemaOnly
          else -> QUERIES.retrieveSharedViaDataCatalogTablesColumns
        }
      } else {
        QUERIES.retrieveSharedTablesColumns
      }
    }

    private fun retrieveSharedFunctions() {
      reportRetrieving(ObjectKind.FOREIGN_FUNCTION)
      model.modify(schema, RsSharedSchema::class.java, RetrieveSharedFunctionsModifier(this, this@RsIntrospector))
    }
  }

  internal fun processSharedFunctionArguments(arguments: ModPositioningFamily<out RsSharedFunctionArgument>, f: RsIntroQueries.SharedFunctionInfo) {
    var position: Short = 1
    // Splits the input types on a comma followed by whitespace and drops trailing empty pieces, so
    // "int4, varchar" gives two IN arguments at positions 1 and 2, while an empty list of input
    // types still yields one entry holding the empty string.
    val args = f.inArgTypes.split(",\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    var name: String
    for (a in args) {
      processSharedFunctionArgument(arguments, position++, a, ArgumentDirection.IN)
    }

    // A blank or "-" result type means no RESULT argument is added; otherwise the result takes the
    // position right after the last input, which is 3 in the two-input example.
    name = f.resultType.let { if (it.isNullOrBlank() || it == "-") null else it } ?: return
    processSharedFunctionArgument(arguments, position, name, ArgumentDirection.RESULT)
  }

  private fun processSharedFunctionArgument(arguments: ModPositioningFamily<out RsSharedFunctionArgument>, position: Short, type: String, direction: ArgumentDirection) {
    // An argument already at this natural position is reused and kept from sync-pending removal;
    // otherwise a new one is created and given the position explicitly.
    val argument = arguments.getByNaturalPosition(position)?.apply {
      resetSyncPending()
    } ?: arguments.createNewOne().apply {
      (this as BasicModArrangedElement).position = position
    }
    argument.argumentDirection = direction
    argument.storedType = dasTypeOf(type)
  }

  companion object {
    @JvmField
    val QUERIES: RsIntroQueries = RsIntroQueries()
    private lateinit var sharingSystemSchemaName: String

  }
}
