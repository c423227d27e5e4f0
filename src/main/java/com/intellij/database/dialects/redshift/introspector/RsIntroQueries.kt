/*
 * Redshift introspection queries on top of the shared PostgreSQL ones. Each property binds a
 * script name in the Scriptum to a result layout that fills the nested holder classes, whose
 * public `@JvmField` fields receive the column values. The `processObjectAcls` and
 * `processColumnAcls` overrides instead build their SQL inline from `pg_catalog` tables and stream
 * each row, mapped to `OneAcl` or `AttrAcl`, to a caller-supplied callback through `processList`.
 * In these overrides the parameter array must list values in the same order as the `?`
 * placeholders in the text, so adding a placeholder means adding its value at the matching
 * position.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery

/**
 * The holder classes use snake_case field names such as `is_template` and `datashare_name`, which
 * the property-name inspection would flag, and many members are left public for callers outside
 * this class.
 */
@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
class RsIntroQueries(scriptum: Scriptum) : PgBaseIntroQueries(scriptum) {

  /**
   * Every query here is created once, when the object is constructed, from the named script.
   * `Layouts.listOf(Layouts.structOf(X))` produces one `X` per result row, and an empty result
   * gives an empty list.
   */
  val listAllExistentObjects: SqlQuery<List<OneObjDescriptor>> =
    scriptum.query("L1_ListAllExistentObjects",
                   Layouts.listOf(Layouts.structOf(OneObjDescriptor::class.java)))

  val listAllMajorNames: SqlQuery<List<OneMajorNameDescriptor>> =
    scriptum.query("L1_ListAllMajorNames",
                   Layouts.listOf(Layouts.structOf(OneMajorNameDescriptor::class.java)))

  /**
   * Unlike `retrieveMatViewNames`, which yields bare names, each row here also carries its schema
   * name, so one call can cover several schemas.
   */
  val retrieveMatViewNamesMultiSchema: SqlQuery<List<OneMatViewNameWithSchema>> =
    scriptum.query("L1_RetrieveMatViewNames",
                   Layouts.listOf(Layouts.structOf(OneMatViewNameWithSchema::class.java)))

  val listAllExternalMajorNames: SqlQuery<List<OneExternalTableNameDescriptor>> =
    scriptum.query("L1_ListAllExternalMajorNames",
                   Layouts.listOf(Layouts.structOf(OneExternalTableNameDescriptor::class.java)))

  val listSharedTableNames: SqlQuery<List<OneSharedTableNameDescriptor>> =
    scriptum.query("L1_RetrieveSharedTableNames",
                   Layouts.listOf(Layouts.structOf(OneSharedTableNameDescriptor::class.java)))

  val retrieveColumnNames: SqlQuery<List<OneColumnName>> =
    scriptum.query("L1_RetrieveColumnNames",
                   Layouts.listOf(Layouts.structOf(OneColumnName::class.java)))

  val retrieveExternalColumnNames: SqlQuery<List<OneExternalColumnName>> =
    scriptum.query("L1_RetrieveExternalColumnNames",
                   Layouts.listOf(Layouts.structOf(OneExternalColumnName::class.java)))

  /**
   * This query and the data-catalog variant below it reuse `OneExternalColumnName` as their row
   * type, so all three column-name queries for external and shared tables give results of the same
   * shape.
   */
  val retrieveSharedColumnNamesL1Simple: SqlQuery<List<OneExternalColumnName>> =
    scriptum.query("L1_RetrieveSharedColumnNamesSimple",
                   Layouts.listOf(Layouts.structOf(OneExternalColumnName::class.java)))

  val retrieveSharedColumnNamesL1ViaDataCatalog: SqlQuery<List<OneExternalColumnName>> =
    scriptum.query("L1_RetrieveSharedColumnNamesViaDataCatalog",
                   Layouts.listOf(Layouts.structOf(OneExternalColumnName::class.java)))

  val retrieveSharedFunctionsMultiSchema: SqlQuery<List<OneSharedFunctionWithSchema>> =
    scriptum.query("L1_RetrieveSharedFunctionNames",
                   Layouts.listOf(Layouts.structOf(OneSharedFunctionWithSchema::class.java)))

  val retrieveRoutineArgNames: SqlQuery<List<OneRoutineArgNames>> =
    scriptum.query("L1_RetrieveRoutineArgNames",
                   Layouts.listOf(Layouts.structOf(OneRoutineArgNames::class.java)))

  val listDatabases: SqlQuery<List<OneDatabase>> =
    scriptum.query("ListDatabases",
                   Layouts.listOf(Layouts.structOf(OneDatabase::class.java)))

  /**
   * `rowOf(oneOf(String))` reads one value from a single row rather than a list, so the query is
   * typed as a plain `String`.
   */
  val databaseComment: SqlQuery<String> =
    scriptum.query("DatabaseComment",
                   Layouts.rowOf(Layouts.oneOf(String::class.java)))

  val retrieveAllSharedDatabases: SqlQuery<List<OneSharedDatabase>> =
    scriptum.query("RetrieveAllSharedDatabases",
                   Layouts.listOf(Layouts.structOf(OneSharedDatabase::class.java)))

  val retrieveDatashares: SqlQuery<List<OneDatashare>> =
    scriptum.query("RetrieveDatashares",
                   Layouts.listOf(Layouts.structOf(OneDatashare::class.java)))

  /**
   * `rowOf` maps a single row into one `Permissions` object, not a list.
   */
  val retrievePermissions: SqlQuery<Permissions> =
    scriptum.query("RetrievePermissions",
                   Layouts.rowOf(Layouts.structOf(Permissions::class.java)))

  val retrieveUsers: SqlQuery<List<OneUser>> =
    scriptum.query("RetrieveUsers",
                   Layouts.listOf(Layouts.structOf(OneUser::class.java)))

  /**
   * The first result column is read straight into a primitive `LongArray` instead of a list of
   * objects; the 10000 is passed to the layout as given.
   */
  val retrieveExistentGroups: SqlQuery<LongArray> =
    scriptum.query("RetrieveExistentGroups",
                   Layouts.columnOfLongs(10000))

  val retrieveGroups: SqlQuery<List<OneGroup>> =
    scriptum.query("RetrieveGroups",
                   Layouts.listOf(Layouts.structOf(OneGroup::class.java)))

  /**
   * `columnOf(String)` returns the first column as a `String` array with no schema information.
   */
  val retrieveMatViewNames: SqlQuery<Array<String>> =
    scriptum.query("RetrieveMatViewNames",
                   Layouts.columnOf(String::class.java))

  val retrieveSharedSchemas: SqlQuery<List<OneSharedSchema>> =
    scriptum.query("RetrieveSharedSchemas",
                   Layouts.listOf(Layouts.structOf(OneSharedSchema::class.java)))

  val retrieveSharedViaDataCatalogSchemas: SqlQuery<List<OneSharedSchema>> =
    scriptum.query("RetrieveSharedViaDataCatalogSchemas",
                   Layouts.listOf(Layouts.structOf(OneSharedSchema::class.java)))

  val retrieveExternalSchemas: SqlQuery<List<OneExternalSchema>> =
    scriptum.query("RetrieveExternalSchemas",
                   Layouts.listOf(Layouts.structOf(OneExternalSchema::class.java)))

  val retrieveSharedTables: SqlQuery<List<OneSharedTable>> =
    scriptum.query("RetrieveSharedTables",
                   Layouts.listOf(Layouts.structOf(OneSharedTable::class.java)))

  val retrieveSharedViaDataCatalogTables: SqlQuery<List<OneSharedTable>> =
    scriptum.query("RetrieveSharedViaDataCatalogTables",
                   Layouts.listOf(Layouts.structOf(OneSharedTable::class.java)))

  val retrieveSharedViaDataCatalogTablesNoSchemaOnly: SqlQuery<List<OneSharedTable>> =
    scriptum.query("RetrieveSharedViaDataCatalogTablesNoSchemaOnly",
                   Layouts.listOf(Layouts.structOf(OneSharedTable::class.java)))

  val retrieveExternalTables: SqlQuery<List<OneExternalTable>> =
    scriptum.query("RetrieveExternalTables",
                   Layouts.listOf(Layouts.structOf(OneExternalTable::class.java)))

  val retrieveBoundlessViewsColumns: SqlQuery<List<OneBoundlessViewColumn>> =
    scriptum.query("retrieveBoundlessViewsColumns",
                   Layouts.listOf(Layouts.structOf(OneBoundlessViewColumn::class.java)))

  val retrieveSharedTablesColumns: SqlQuery<List<OneSharedTableColumn>> =
    scriptum.query("RetrieveSharedTablesColumns",
                   Layouts.listOf(Layouts.structOf(OneSharedTableColumn::class.java)))

  val retrieveSharedViaDataCatalogTablesColumns: SqlQuery<List<OneSharedTableColumn>> =
    scriptum.query("RetrieveSharedViaDataCatalogTablesColumns",
                   Layouts.listOf(Layouts.structOf(OneSharedTableColumn::class.java)))

  val retrieveSharedViaDataCatalogTablesColumnsNoSchemaOnly: SqlQuery<List<OneSharedTableColumn>> =
    scriptum.query("RetrieveSharedViaDataCatalogTablesColumnsNoSchemaOnly",
                   Layouts.listOf(Layouts.structOf(OneSharedTableColumn::class.java)))

  val retrieveExternalTablesColumns: SqlQuery<List<OneExternalTableColumn>> =
    scriptum.query("RetrieveExternalTablesColumns",
                   Layouts.listOf(Layouts.structOf(OneExternalTableColumn::class.java)))

  val retrieveSharedFunctions: SqlQuery<List<OneSharedFunction>> =
    scriptum.query("RetrieveSharedFunctions",
                   Layouts.listOf(Layouts.structOf(OneSharedFunction::class.java)))

  val listExistentSchemaComments: SqlQuery<List<IdAndSubId>> =
    scriptum.query("ListExistentSchemaComments",
                   Layouts.listOf(Layouts.structOf(IdAndSubId::class.java)))

  /**
   * Unset ids stay at `Long.MIN_VALUE` and an unset `kind` stays at char 0, so a field the query
   * did not fill keeps one of those values.
   */
  class OneObjDescriptor {
    @JvmField var oid: Long = Long.MIN_VALUE
    @JvmField var schemaId: Long = Long.MIN_VALUE
    @JvmField var kind: Char = 0.toChar()
  }

  /**
   * Has the same id fields as `OneObjDescriptor` plus the object's name.
   */
  class OneMajorNameDescriptor {
    @JvmField var oid: Long = Long.MIN_VALUE
    @JvmField var schemaId: Long = Long.MIN_VALUE
    @JvmField var kind: Char = 0.toChar()
    @JvmField var name: String = ""
  }

  class OneMatViewNameWithSchema {
    @JvmField var name: String = ""
    @JvmField var schemaName: String = ""
  }

  class OneExternalTableNameDescriptor {
    @JvmField var name: String = ""
    @JvmField var schemaName: String = ""
  }

  class OneSharedTableNameDescriptor {
    @JvmField var name: String = ""
    @JvmField var schemaName: String = ""
  }

  /**
   * Each row names one column of a relation. `majorOid` and `schemaId` give its owning relation
   * and schema, and `position` gives its place in that relation.
   */
  class OneColumnName {
    @JvmField var majorOid: Long = Long.MIN_VALUE
    @JvmField var schemaId: Long = Long.MIN_VALUE
    @JvmField var kind: Char = 0.toChar()
    @JvmField var position: Short = 0
    @JvmField var name: String = ""
  }

  /**
   * External and shared columns are identified by table and schema names rather than oids.
   */
  class OneExternalColumnName {
    @JvmField var tableName: String = ""
    @JvmField var schemaName: String = ""
    @JvmField var name: String = ""
    @JvmField var position: Short = 0
  }

  /**
   * Lets callers handle `OneSharedFunctionWithSchema` and `OneSharedFunction` alike, even though
   * one stores its data in camelCase fields and the other in snake_case fields.
   */
  interface SharedFunctionInfo {
    fun getFunctionName(): String
    fun getInArgTypes(): String
    fun getResultType(): String
  }

  class OneSharedFunctionWithSchema : SharedFunctionInfo {
    @JvmField var name: String = ""
    @JvmField var schemaName: String = ""
    @JvmField var inArgTypes: String = ""
    @JvmField var resultType: String = ""

    override fun getFunctionName(): String = name
    override fun getInArgTypes(): String = inArgTypes
    override fun getResultType(): String = resultType
  }

  /**
   * Both `argNames` and `argModes` may be null as a whole, and any single element may also be
   * null. `nArgs` is filled separately, so it is not derived from either array's length.
   */
  class OneRoutineArgNames {
    @JvmField var majorOid: Long = Long.MIN_VALUE
    @JvmField var schemaId: Long = Long.MIN_VALUE
    @JvmField var argNames: Array<String?>? = null
    @JvmField var argModes: Array<String?>? = null
    @JvmField var nArgs: Short = 0
  }

  /**
   * Implements `OwnerHolder` by returning the `owner` column from `getOwnerName`.
   */
  class OneDatabase : OwnerHolder {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var owner: String? = null
    @JvmField var is_template: Boolean = false
    /**
     * If the row leaves this field unset it stays `true`, so a database counts as accepting
     * connections by default.
     */
    @JvmField var is_allow_connections: Boolean = true

    override fun getOwnerName(): String? = owner
  }

  /**
   * Carries the database fields along with the datashare's name, account and namespace, plus a
   * `database_type` string.
   */
  class OneSharedDatabase : OwnerHolder {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var owner: String? = null
    @JvmField var is_allow_connections: Boolean = true
    @JvmField var datashare_name: String? = null
    @JvmField var datashare_account: String? = null
    @JvmField var datashare_namespace: String? = null
    @JvmField var database_type: String? = null

    override fun getOwnerName(): String? = owner
  }

  /**
   * Describes a datashare, including its owner, a public-access flag and a manager name.
   */
  class OneDatashare : OwnerHolder {
    @JvmField var datashare_id: Long = 0
    @JvmField var datashare_name: String? = null
    @JvmField var owner: String? = null
    @JvmField var is_public_accessible: Boolean = false
    @JvmField var manager_name: String? = null

    override fun getOwnerName(): String? = owner
  }

  /**
   * Its single flag is filled from the one-row `retrievePermissions` result.
   */
  class Permissions {
    @JvmField var user_ext: Boolean = false
  }

  class OneUser {
    @JvmField var user_name: String? = null
    @JvmField var user_id: Long = 0
    @JvmField var is_super: Boolean = false
    @JvmField var can_createdb: Boolean = false
    /**
     * Nullable, unlike the other numeric fields here, so a missing connection limit stays `null`
     * instead of becoming 0.
     */
    @JvmField var conn_limit: Long? = null
    @JvmField var valid_until: String? = null
    @JvmField var config: String? = null
  }

  /**
   * `grolist` is a nullable array of nullable longs, filled per group row alongside `grosysid`.
   */
  class OneGroup {
    @JvmField var groname: String? = null
    @JvmField var grosysid: Long = 0
    @JvmField var grolist: Array<Long?>? = null
  }

  /**
   * Always returns `true`, with no condition, for this dialect.
   */
  override fun shouldLoadFragmentQueries(): Boolean = true

  /**
   * Gathers ACLs for one schema from two sources: relations in `pg_class` and routines in
   * `pg_proc`, both filtered by namespace oid.
   */
  override fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (OneAcl) -> Unit) {
    // When `tx` is given, each branch gains an `xmin` filter. The long is turned into an xid
    // through text (`int8out`, then `xidin`), and the condition `age(xmin) <= age(tx)` keeps only
    // rows whose `xmin` is no older than that transaction.
    val inc = if (tx != null) "\n            and pg_catalog.age(T.xmin) <= pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(?)))" else ""
    val query = """select T.oid as object_id,
                 T.relacl as acl
          from pg_catalog.pg_class T
          where relnamespace = ?::oid $inc
          union all
          select T.oid as object_id,
                 T.proacl as acl
          from pg_catalog.pg_proc T
          where pronamespace = ?::oid $inc"""
    // `filterNotNull` removes the `tx` slots when there is no filter. For example, `objectId` 2200
    // with `tx` 5000 gives [2200, 5000, 2200, 5000], matching oid-then-xid in each union branch,
    // while `tx` null gives [2200, 2200].
    val parameters = arrayOf(sc.objectId, tx, sc.objectId, tx).filterNotNull().toTypedArray()
    // Each row is mapped to a `OneAcl` holding `object_id` and `acl` and passed to `action`.
    processList(SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))), transaction, parameters, null, null, action)
  }

  /**
   * Gathers database-level ACLs for procedural languages and namespaces, neither of which is
   * restricted to a schema.
   */
  override fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?, action: (OneAcl) -> Unit) {
    // Here the fragment starts with `where` instead of `and`, because neither branch has another
    // condition.
    val inc = if (tx != null) "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(?)))" else ""
    val query = """select T.oid as object_id,
                T.lanacl as acl
         from pg_catalog.pg_language T $inc
         union all
         select T.oid as object_id,
                T.nspacl as acl
         from pg_catalog.pg_namespace T $inc"""
    // Gives [tx, tx] to match the two branch filters, or an empty array when `tx` is null.
    val parameters = arrayOf(tx, tx).filterNotNull().toTypedArray()
    processList(SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))), transaction, parameters, null, null, action)
  }

  /**
   * Reads ACLs of `pg_database` entries. Setting `noDbXmin` drops the `xmin` filter even when `tx`
   * is present.
   */
  override fun processObjectAcls(transaction: DBTransaction, root: PgBaseRoot, tx: Long?, noDbXmin: Boolean, action: (OneAcl) -> Unit) {
    val inc = if (tx != null) "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(?)))" else ""
    // The filter is kept only when `noDbXmin` is `false`, so the SQL and the parameters below
    // follow the same rule.
    val dbInc = if (noDbXmin) "" else inc
    val query = """select T.oid as object_id,
                T.datacl as acl
         from pg_catalog.pg_database T $dbInc"""
    // The parameter is bound only when the filter is in the SQL. With `noDbXmin` false and `tx` 7
    // this gives [7]; with `noDbXmin` true and `tx` 7 it gives []; and with `tx` null it gives []
    // either way.
    val parameters = arrayOf(if (!noDbXmin) tx else null).filterNotNull().toTypedArray()
    processList(SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))), transaction, parameters, null, null, action)
  }

  /**
   * Column ACLs for every relation in the schema. `tx` is not used here, so all rows are reported
   * regardless of transaction age.
   */
  override fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (AttrAcl) -> Unit) {
    // `attnum > 0` keeps only user columns, since PostgreSQL gives system columns non-positive
    // numbers. Sorting by object and position groups each table's columns together in order.
    val query = """select T.oid as object_id,
               A.attnum as attr_position,
               A.attacl as acl
         from pg_catalog.pg_attribute_info A join pg_catalog.pg_class T on T.oid = A.attrelid
         where T.relnamespace = ?::oid
           and A.attnum > 0
         order by object_id, attr_position"""
    // Only the schema oid is bound, matching the single placeholder.
    val parameters = arrayOf(sc.objectId)
    processList(SqlQuery(query, Layouts.listOf(rowLayout(AttrAcl::class.java, false))), transaction, parameters, null, null, action)
  }

  /**
   * An unset `schema_kind` stays at -1, and `schema_options` defaults to an empty string rather
   * than `null`.
   */
  class OneExternalSchema : OwnerHolder {
    @JvmField var schema_name: String? = null
    @JvmField var schema_id: Long = 0
    @JvmField var state_number: Long = 0
    @JvmField var database_name: String? = null
    @JvmField var schema_kind: Int = -1
    @JvmField var schema_options: String = ""
    @JvmField var description: String? = null
    @JvmField var owner: String? = null

    override fun getOwnerName(): String? = owner
  }

  /**
   * `no_schema_only` defaults to `false` when the row leaves it unset.
   */
  class OneSharedSchema {
    @JvmField var schema_name: String = ""
    @JvmField var no_schema_only: Boolean = false
  }

  /**
   * `is_correct_schema` stays `true` unless the row sets it.
   */
  class OneSharedTable {
    @JvmField var table_name: String = ""
    @JvmField var is_correct_schema: Boolean = true
  }

  /**
   * Only `table_name` is non-null; every storage and format attribute may be `null`.
   */
  class OneExternalTable {
    @JvmField var table_name: String = ""
    @JvmField var location: String? = null
    @JvmField var serialization_lib: String? = null
    @JvmField var input_format: String? = null
    @JvmField var output_format: String? = null
    @JvmField var serde_properties: String? = null
    @JvmField var props: String? = null
  }

  /**
   * Each row gives one column of a view: its position, its name and its type as text.
   */
  class OneBoundlessViewColumn {
    @JvmField var view_name: String? = null
    @JvmField var position: Short = 0
    @JvmField var column_name: String? = null
    @JvmField var column_type: String? = null
  }

  /**
   * Has the same `is_correct_schema` flag as `OneSharedTable`, with `true` as the default.
   */
  class OneSharedTableColumn {
    @JvmField var position: Short = 0
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    @JvmField var data_type: String? = null
    @JvmField var is_correct_schema: Boolean = true
  }

  class OneExternalTableColumn {
    @JvmField var position: Short = 0
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    @JvmField var data_type: String? = null
    /**
     * `partition_key` is an `Int` that stays 0 when the row leaves it unset.
     */
    @JvmField var partition_key: Int = 0
  }

  /**
   * Maps the snake_case columns onto the `SharedFunctionInfo` getters.
   */
  class OneSharedFunction : SharedFunctionInfo {
    @JvmField var function_name: String = ""
    @JvmField var in_arg_types: String = ""
    @JvmField var result_type: String = ""

    override fun getFunctionName(): String = function_name
    override fun getInArgTypes(): String = in_arg_types
    override fun getResultType(): String = result_type
  }

  /**
   * This is the row type of `listExistentSchemaComments`: a long `id` together with a short
   * `sub_id`.
   */
  class IdAndSubId {
    @JvmField var id: Long = 0
    @JvmField var sub_id: Short = 0
  }
}
