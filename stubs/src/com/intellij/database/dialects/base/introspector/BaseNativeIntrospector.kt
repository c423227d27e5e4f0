// Stand-in for the host's BaseNativeIntrospector: the course of a native introspection: the databases to read, for
// each its database retriever, then its schemas either one by one with schema retrievers or, at level 1, in portions
// with level-one retrievers; and the retrievers' common ground (parameters, queries, model access).
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.BaseModel
import com.intellij.database.model.ElementSearcher
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModPositioningNamingFamily
import com.intellij.database.model.properties.Level
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.types.DasType
import com.intellij.database.util.Version
import com.intellij.database.util.common.Long2ObjectAutoMap
import com.intellij.database.model.ArgumentDirection
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.time.Instant
import java.util.function.Consumer

abstract class BaseNativeIntrospector<R : BasicModRoot, D : BasicModDatabase, S : BasicModSchema>(
  context: DBIntrospectionContext,
  nature: Nature,
  dbms: Dbms,
  modelFactory: ModelFactory,
) : BaseIntrospector(context, nature, dbms, modelFactory) {

  lateinit var model: BaseModel
    private set

  protected lateinit var root: R
    private set

  /** The level the schemas are read up to; null for a complete introspection without levels. */
  protected var level: Level? = null
    private set

  protected var requestedNamespaces: List<BasicNamespace>? = null
    private set

  lateinit var introspectionBeginLocalTimestamp: Instant
    private set

  /** The server's transaction id when the introspection began; not read here, so none. */
  val introspectionXid: Long? = null

  protected var nativeRetriever: BaseNativeRetriever? = null

  private var databaseParameters: Map<String, Any?> = emptyMap()
  private var fragment: Pair<ObjectKind, Array<String>>? = null

  /** A column renamed at its position, seen by a level-1 pass. */
  data class RenameInfo(val oldName: String, val newName: String)

  @Suppress("UNCHECKED_CAST")
  override fun introspect(root: BasicModRoot?, namespaces: Collection<BasicNamespace>?, level: Level?): BasicModRoot {
    val tran = begin(root ?: modelFactory.createRoot(dbms))
    fullIntrospection = namespaces == null
    requestedNamespaces = namespaces?.toList()
    this.level = level
    introspectInTran(tran)
    return this.root
  }

  @Suppress("UNCHECKED_CAST")
  override fun introspectFragment(root: BasicModRoot, schema: BasicNamespace, kind: ObjectKind, names: List<String>) {
    val tran = begin(root)
    fullIntrospection = false
    requestedNamespaces = listOf(schema)
    val database = schema.parent as D
    nativeRetriever = createNativeRetriever(tran, database)
    val databaseRetriever = createDatabaseRetriever(tran, database)
    databaseRetriever.prepare()
    databaseParameters = databaseRetriever.parametersMap
    fragment = kind to names.toTypedArray()
    try {
      createSchemaRetriever(tran, schema as S).process()
    }
    finally {
      fragment = null
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun begin(root: BasicModRoot): DBTransaction {
    this.root = root as R
    model = (root as BaseModel.BaseElement).model
    introspectionBeginLocalTimestamp = Instant.now()
    val tran = DBTransaction(context.connection)
    serverVersion = readServerVersion(tran)
    root.setDbms(dbms)
    root.setServerVersion(serverVersion)
    initConnectionRelatedState()
    retrieveSettings(tran)
    return tran
  }

  protected abstract fun readServerVersion(tran: DBTransaction): Version

  /** Runs the introspection proper, once the settings are read. */
  protected abstract fun introspectInTran(tran: DBTransaction)

  open fun initConnectionRelatedState() {
  }

  open fun retrieveSettings(transaction: DBTransaction) {
  }

  protected abstract fun createNativeRetriever(transaction: DBTransaction, database: D): BaseNativeRetriever

  protected abstract fun createDatabaseRetriever(transaction: DBTransaction, database: D): BaseDatabaseRetriever

  protected abstract fun createSchemaRetriever(transaction: DBTransaction, schema: S): AbstractSchemaRetriever

  /** Splits the schemas of a database that are read at level 1 into portions, each for one level-one retriever. */
  protected abstract fun distributeSchemasForLevelOneIntrospection(database: D, schemas: List<S>): List<SchemaPortion<D, S>>

  protected abstract fun createLevelOneRetrieverForPortion(transaction: DBTransaction, portion: SchemaPortion<out D, out S>): AbstractDatabaseSchemasRetriever<*, *>

  /** The databases that were asked for: those named, else the current one. */
  @Suppress("UNCHECKED_CAST")
  open fun getDatabasesToIntrospect(tran: DBTransaction, namespaces: Collection<BasicNamespace>?): Iterable<D> {
    val databases = familyOf(root, ObjectKind.DATABASE)?.toList().orEmpty() as List<D>
    if (namespaces == null) return databases.filter { it.isCurrent }
    return databases.filter { db -> namespaces.any { it === db || it is BasicSchema && it.parent === db } }
  }

  /** Only traces the namespaces: they are read with the databases that getDatabasesToIntrospect hands back. */
  open fun introspectNamespacesInTran(tran: DBTransaction, namespaces: Iterable<BasicNamespace>) {
    for (namespace in namespaces) trace("namespace to introspect: ${namespace.name}")
  }

  /** Reads one database: its own objects, then its schemas. */
  @Suppress("UNCHECKED_CAST")
  protected fun introspectDatabase(tran: DBTransaction, database: D) {
    nativeRetriever = createNativeRetriever(tran, database)
    val databaseRetriever = createDatabaseRetriever(tran, database)
    databaseRetriever.process()
    databaseParameters = databaseRetriever.parametersMap
    val schemas = schemasToIntrospect(database)
    if (level == Level.L1) {
      for (portion in distributeSchemasForLevelOneIntrospection(database, schemas)) {
        createLevelOneRetrieverForPortion(tran, portion).process()
      }
    }
    else {
      for (schema in schemas) createSchemaRetriever(tran, schema).process()
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun schemasToIntrospect(database: D): List<S> {
    val schemas = (database as BaseModel.BaseElement).children.filterIsInstance<BasicModSchema>() as List<S>
    val requested = requestedNamespaces?.filter { it is BasicSchema && it.parent === database }
    if (!requested.isNullOrEmpty()) return schemas.filter { s -> requested.any { it === s } }
    return schemas.filter { !it.name.startsWith("pg_") && it.name != "information_schema" }
  }

  fun familyOf(element: BasicElement, kind: ObjectKind): ModFamily<*>? = (element as BaseModel.BaseElement).familyOf(kind)

  fun reportStatusDetails(message: String, key: String) = reportStatusMessage(message, key)

  fun inModel(action: Consumer<R>) = action.accept(root)

  /** What a retriever has: its transaction and its own query parameters, over those of the introspector. */
  abstract inner class BaseRetriever(val tran: DBTransaction, parameters: Map<String, Any?>) {
    val parametersMap: MutableMap<String, Any?> = HashMap(parameters)

    fun setQueryParameter(name: String, value: Any?) {
      parametersMap[name] = value
    }

    fun <T> performQuery(query: SqlQuery<T>): T = performQuery(tran, query, parametersMap)

    fun <T> performQueryHandleEachRow(query: SqlQuery<out List<T>>, action: Consumer<in T>) {
      performQuery(query).forEach { action.accept(it) }
    }
  }

  open inner class BaseNativeRetriever(val tran: DBTransaction, val database: D)

  /** Reads the objects of a database itself, its schema list among them. */
  open inner class BaseDatabaseRetriever(tran: DBTransaction, val database: D) : BaseRetriever(tran, this@BaseNativeIntrospector.parametersMap) {
    open fun process() {
      prepare()
      retrieveSchemas()
      retrieveAuxiliaryObjects()
    }

    /** Sets what the queries of the database and of its schemas need. */
    fun prepare() {
      beforeServerAndDatabaseObjectsRetrieval()
      beforeSchemasRetrieval()
    }

    open fun beforeServerAndDatabaseObjectsRetrieval() {
    }

    protected open fun beforeSchemasRetrieval() {
    }

    open fun retrieveSchemas() {
    }

    open fun retrieveAuxiliaryObjects() {
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> inDatabase(action: (T) -> Unit) = action(database as T)
  }

  /** Reads the content of one schema. */
  abstract inner class AbstractSchemaRetriever(tran: DBTransaction) : BaseRetriever(tran, this@BaseNativeIntrospector.databaseParameters) {
    var fragmentKind: ObjectKind? = null
    var fragmentNames: Array<String>? = null

    /** The fragment this retriever was asked to read, if any. */
    protected val requestedFragment: Pair<ObjectKind, Array<String>>? = fragment

    abstract fun process()

    fun <T> performQuerySafe(query: SqlQuery<T>): T? {
      var result: T? = null
      continueOnDbError { result = performQuery(query) }
      return result
    }
  }

  /** Reads a schema level by level: level 2 the objects, level 3 their details; or all of it, or a fragment. */
  abstract inner class AbstractMultiLevelSchemaRetriever<S2 : BasicModSchema>(tran: DBTransaction, val schema: S2) : AbstractSchemaRetriever(tran) {
    var mode: IntrospectionMode = IntrospectionMode.FULL
      private set

    abstract fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: S2, level: Level): Boolean

    open fun processPreliminaryPhase() {
    }

    abstract fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>)

    abstract fun retrieveMainContent()

    open fun prepareParameters() {
      setQueryParameter("schema_name", schema.name)
      setQueryParameter("schema_id", (schema as? BasicModIdentifiedElement)?.objectId)
    }

    abstract fun processLevel2Imp()

    abstract fun processLevel3Imp()

    override fun process() {
      val level = level
      val fragment = requestedFragment
      mode = when {
        fragment != null -> IntrospectionMode.FRAGMENT
        level != null && isPossibleToIntrospectSchemaIncrementally(tran, schema, level) -> IntrospectionMode.INCREMENT
        else -> IntrospectionMode.FULL
      }
      processPreliminaryPhase()
      when {
        fragment != null -> retrieveNamedFragments(fragment.first, fragment.second)
        level == null -> retrieveMainContent()
        else -> {
          processLevel2Imp()
          if (level == Level.L3) processLevel3Imp()
        }
      }
    }

    fun reportIntrospecting(message: String, key: String, name: String) = reportStatusMessage(message, "$key ($name)")

    fun reportIntrospectingSchema(name: String, mode: IntrospectionMode) = trace("schema $name: ${mode.name.lowercase()}")

    fun reportRetrieving(kind: ObjectKind) = reportRetrieving(kind.code() + "s of ${schema.name}", "introspection.retrieve.${kind.code()}")

    fun searchInSchema(): ElementSearcher = ElementSearcher()
  }

  /** Reads the names of the objects of several schemas of a database at once (level 1). */
  abstract inner class AbstractDatabaseSchemasRetriever<D2 : BasicModDatabase, S2 : BasicModSchema>(
    tran: DBTransaction, val database: D2, val schemas: List<S2>,
  ) : BaseRetriever(tran, this@BaseNativeIntrospector.databaseParameters) {
    val affectedSchemas: MutableCollection<S2> = LinkedHashSet()

    /** For each major object, the columns renamed at their positions. */
    val renameHandlingRequests = Long2ObjectAutoMap<Long2ObjectMap<RenameInfo>> { Long2ObjectOpenHashMap() }

    abstract fun process()

    fun trace(message: () -> String) {
      if (tracing) trace(message())
    }

    fun <T> performQuery(query: SqlQuery<T>, parameters: Map<String, Any>): T = performQuery(tran, query, parametersMap + parameters)

    fun <T> performQueryForList(query: SqlQuery<List<T>>): List<T> = performQuery(query)

    fun <T> performQuerySafe(query: SqlQuery<T>, what: String): T? {
      var result: T? = null
      continueOnDbError {
        trace("querying $what")
        result = performQuery(query)
      }
      return result
    }

    /** Sets the transaction id that a pass reads changes since, and the age text of it, as query parameters. */
    fun setTx(retriever: AbstractDatabaseSchemasRetriever<*, *>, xid: Long, txName: String, txAgeName: String) {
      val known = xid > 0 && xid != Long.MAX_VALUE
      retriever.setQueryParameter(txName, if (known) xid else null)
      retriever.setQueryParameter(txAgeName, if (known) "age($xid)" else null)
    }

    /** Gives the arguments of a routine the names and directions that the row holds, at positions 1, 2, ... */
    fun processArgs(holder: PgBaseIntroQueries.ArgumentNameHolder, arguments: ModPositioningNamingFamily<out BasicModElement>, owner: BasicElement, typeOf: (Int) -> DasType?) {
      val names = holder.argNames
      val modes = holder.argModes
      val count = names?.size ?: modes?.size ?: holder.nArgs.toInt()
      arguments.markChildrenAsSyncPending()
      for (i in 0 until count) {
        val argument = arguments.renewAt((i + 1).toShort(), names?.getOrNull(i) ?: "")
        val mode = modes?.getOrNull(i)
        if (argument is BasicModArgument) argument.setArgumentDirection(if (mode == "o" || mode == "t") ArgumentDirection.RESULT else ArgumentDirection.IN)
        val type = typeOf(i)
        if (type != null && argument is BasicModTypedElement) argument.setStoredType(type)
      }
      arguments.removeSyncPendingChildren()
      arguments.sort()
      trace("arguments of $owner: $count")
    }

    /** A relation whose id now belongs to another relation of the schema loses the id, so that it is dropped. */
    fun preventDuplicatedRelationForSchema(schema: BasicModSchema, newRelation: BasicModIdentifiedElement, oldRelation: BasicModIdentifiedElement) {
      if (newRelation !== oldRelation && newRelation.objectId == oldRelation.objectId) {
        trace("${oldRelation.kind.code()} ${oldRelation} of ${schema.name} became ${newRelation.kind.code()}")
        oldRelation.setObjectId(Long.MIN_VALUE)
      }
    }
  }
}
