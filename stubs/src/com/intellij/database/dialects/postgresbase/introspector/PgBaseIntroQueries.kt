// Stand-in for the host's PgBaseIntroQueries: the queries of a PostgreSQL-like introspection that the base runs (read
// from the dialect's script), their row classes, and the access-list queries a dialect gives.
package com.intellij.database.dialects.postgresbase.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.core.RowLayout
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery

@Suppress("PropertyName")
abstract class PgBaseIntroQueries(scriptum: Scriptum) : BaseIntroQueries() {
  private val layouts = HashMap<Class<*>, RowLayout<*>>()

  val retrieveServerVersion: SqlQuery<String> = scriptum.query("RetrieveServerVersion", Layouts.rowOf(Layouts.oneOf(String::class.java)))
  val retrieveDatabases: SqlQuery<List<OneDatabaseInfo>> = scriptum.query("RetrieveDatabases", Layouts.listOf(Layouts.structOf(OneDatabaseInfo::class.java)))
  val retrieveSchemas: SqlQuery<List<OneSchema>> = scriptum.query("RetrieveSchemas", Layouts.listOf(Layouts.structOf(OneSchema::class.java)))
  val retrieveTables: SqlQuery<List<OneTable>> = scriptum.query("RetrieveTables", Layouts.listOf(Layouts.structOf(OneTable::class.java)))
  val retrieveColumns: SqlQuery<List<OneColumn>> = scriptum.query("RetrieveColumns", Layouts.listOf(Layouts.structOf(OneColumn::class.java)))
  val retrieveRoutines: SqlQuery<List<OneRoutine>> = scriptum.query("RetrieveRoutines", Layouts.listOf(Layouts.structOf(OneRoutine::class.java)))
  val retrieveSchemaComments: SqlQuery<List<OneComment>> = scriptum.query("RetrieveSchemaComments", commentLayout())
  val retrieveSchemaCommentsFragPgClassRels: SqlQuery<List<OneComment>> by fragmentQuery(scriptum, "RetrieveSchemaCommentsFragPgClassRels")
  val retrieveSchemaCommentsFragConstraints: SqlQuery<List<OneComment>> by fragmentQuery(scriptum, "RetrieveSchemaCommentsFragConstraints")
  val retrieveSchemaCommentsFragObjTypes: SqlQuery<List<OneComment>> by fragmentQuery(scriptum, "RetrieveSchemaCommentsFragObjTypes")
  val retrieveSchemaCommentsFragProcs: SqlQuery<List<OneComment>> by fragmentQuery(scriptum, "RetrieveSchemaCommentsFragProcs")
  val retrieveSchemaCommentsFragOperators: SqlQuery<List<OneComment>> by fragmentQuery(scriptum, "RetrieveSchemaCommentsFragOperators")

  /** Whether the script has the queries of fragments (comments of named objects only). */
  open fun shouldLoadFragmentQueries(): Boolean = false

  private fun commentLayout() = Layouts.listOf(Layouts.structOf(OneComment::class.java))

  private fun fragmentQuery(scriptum: Scriptum, name: String) = lazy {
    check(shouldLoadFragmentQueries()) { "fragment queries are not loaded: $name" }
    scriptum.query(name, commentLayout())
  }

  abstract fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (OneAcl) -> Unit)

  abstract fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?, action: (OneAcl) -> Unit)

  abstract fun processObjectAcls(transaction: DBTransaction, root: PgBaseRoot, tx: Long?, noDbXmin: Boolean, action: (OneAcl) -> Unit)

  abstract fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (AttrAcl) -> Unit)

  /** Runs the query with the positional values (and named ones, if given) and hands each row, up to the limit, on. */
  protected fun <T> processList(query: SqlQuery<List<T>>, transaction: DBTransaction, parameters: Array<out Any>,
                                named: Map<String, Any?>?, limit: Int?, action: (T) -> Unit) {
    val rows = transaction.execute(query, named ?: emptyMap<String, Any?>(), *parameters)
    (if (limit == null) rows else rows.take(limit)).forEach(action)
  }

  /** The struct layout of the row class; with cache, made once per class. */
  @Suppress("UNCHECKED_CAST")
  protected fun <T> rowLayout(rowClass: Class<T>, cache: Boolean): RowLayout<T> =
    if (cache) layouts.getOrPut(rowClass) { Layouts.structOf(rowClass) } as RowLayout<T> else Layouts.structOf(rowClass)

  /** The argument names, modes and count of a routine, as its catalog row gives them. */
  interface ArgumentNameHolder {
    val argNames: Array<String?>?
    val argModes: Array<String?>?
    val nArgs: Short
  }

  class OneDatabaseInfo : OwnerHolder {
    @JvmField var id: Long = 0
    @JvmField var name: String = ""
    @JvmField var owner: String? = null
    @JvmField var is_allow_connections: Boolean = true
    @JvmField var is_current: Boolean = false

    override fun getOwnerName(): String? = owner
  }

  class OneSchema : OwnerHolder {
    @JvmField var id: Long = 0
    @JvmField var name: String = ""
    @JvmField var owner: String? = null
    @JvmField var comment: String? = null
    @JvmField var state_number: Long = 0

    override fun getOwnerName(): String? = owner
  }

  class OneTable : OwnerHolder {
    @JvmField var table_id: Long = 0
    @JvmField var table_name: String = ""
    @JvmField var table_kind: Char = 'r'
    @JvmField var table_persistence: Char = 'p'
    @JvmField var owner: String? = null
    @JvmField var state_number: Long = 0
    @JvmField var isSystemObject: Boolean = false
    @JvmField var dist_style: String? = null
    @JvmField var bckp: Int? = null
    @JvmField var is_boundless_view: Boolean = false

    override fun getOwnerName(): String? = owner
  }

  class OneColumn {
    @JvmField var table_id: Long = 0
    @JvmField var column_position: Short = 0
    @JvmField var column_name: String = ""
    @JvmField var type_name: String? = null
    @JvmField var not_null: Boolean = false
    @JvmField var default_expression: String? = null
    @JvmField var distkey: Boolean = false
    @JvmField var sortkeyord: Int = 0
    @JvmField var encoding: String? = null
  }

  class OneRoutine {
    @JvmField var routine_id: Long = 0
    @JvmField var routine_name: String = ""
    @JvmField var result_type: String? = null
    @JvmField var arg_types: String? = null
    @JvmField var arg_names: Array<String?>? = null
    @JvmField var arg_modes: Array<String?>? = null
    @JvmField var returns_set: Boolean = false
    @JvmField var state_number: Long = 0
  }

  class OneComment {
    @JvmField var object_id: Long = 0
    @JvmField var sub_id: Short = 0
    @JvmField var description: String? = null
  }

  class OneAcl {
    @JvmField var object_id: Long = 0
    @JvmField var acl: Array<String?>? = null
  }

  class AttrAcl {
    @JvmField var object_id: Long = 0
    @JvmField var attr_position: Short = 0
    @JvmField var acl: Array<String?>? = null
  }
}
