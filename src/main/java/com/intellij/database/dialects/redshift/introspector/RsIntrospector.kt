/*
 * Reads Redshift server state into a model tree by extending the PostgreSQL-family base
 * introspector. At server level it adds permissions, users, groups and shared databases that come
 * from datashares. Inside databases it handles regular, external and shared schemas. The base
 * drives the run: this class inserts extra steps at given positions, chooses a database or schema
 * retriever from the model class, and for level-one introspection splits schemas into portions and
 * builds one of three level-one retrievers. Most loaders mark a model family's children as
 * sync-pending, renew or create an entry for each query row, then remove the entries still pending
 * and sort. Query parameters are set before the queries that use them, and the companion holds the
 * shared query set and the system schema name used for sharing.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.base.introspector.SchemaPortion
import com.intellij.database.dialects.postgresbase.introspector.IntroModeCtx
import com.intellij.database.dialects.postgresbase.introspector.IntroStep
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.add
import com.intellij.database.dialects.postgresbase.introspector.canCheckOutdated
import com.intellij.database.dialects.postgresbase.introspector.dasTypeOf
import com.intellij.database.dialects.postgresbase.introspector.parseArrayOfStrings
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeStoredTable
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseTable
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsGroup
import com.intellij.database.dialects.redshift.model.RsModelHelper
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.RsSharedFunctionArgument
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.dialects.redshift.model.RsSharedTable
import com.intellij.database.dialects.redshift.model.RsTable
import com.intellij.database.dialects.redshift.model.RsTableColumn
import com.intellij.database.dialects.redshift.model.RsUser
import com.intellij.database.dialects.redshift.model.RsView
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ModelFun
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.families.ModPositioningFamily
import com.intellij.database.model.families.ModPositioningNamingFamily
import com.intellij.database.model.properties.Level
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Version
import com.intellij.database.util.common.Long2ObjectAutoMap
import com.intellij.database.util.common.TextTable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.asJBIterable
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongSet
import java.time.Instant
import kotlin.jvm.JvmField
import kotlin.jvm.internal.Ref
import kotlin.math.min
import org.jetbrains.annotations.TestOnly

/**
 * Redshift introspector on the PostgreSQL-family base. MY_NATURE and Dbms.REDSHIFT identify it to
 * the base, and the companion's QUERIES object supplies the SQL that every retriever below runs.
 */
@Suppress("CompanionObjectInExtension")
class RsIntrospector(context : DBIntrospectionContext, modelFactory : ModelFactory) : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>(context, MY_NATURE, Dbms.REDSHIFT, modelFactory) {

  @Override
  override fun initConnectionRelatedState() {
    // The base runs first so that serverVersion is known before any version parameters are derived
    // from it.
    super.initConnectionRelatedState()
    // Writes major and minor version parameters, taken from serverVersion with the given arguments
    // and range, into parametersMap, where queries run later in the session can find them.
    BaseIntrospectionFunctions.setMajorMinorVersionParameters(serverVersion, 1, 0, 44126..44126, parametersMap)
  }

  @Override
  override fun createNativeRetriever(transaction : DBTransaction, database: PgBaseLikeDatabase): MyNativeRetriever {
    // The returned subclass adds no members to the base NativeRetriever, so behaviour is the
    // base's.
    return MyNativeRetriever(transaction, database)
  }

  @Override
  override fun createDatabaseLister(): DatabaseLister {
    return object : DatabaseLister() {
      override fun listDatabases(tran: DBTransaction) {
        // Local databases are listed by the base before shared ones, so both kinds are present in
        // the root when listing ends.
        super.listDatabases(tran)
        // Shared databases are changed inside a model modification on the root, because
        // listSharedDatabases edits the root's sharedDatabases family.
        inModel { root: RsRoot -> listSharedDatabases(tran, root) }
      }
    }
  }

  /**
   * Syncs root.sharedDatabases with the server. Every existing entry is marked pending, each
   * returned row renews or creates an entry by name, and any entry not seen in the result is
   * removed afterwards.
   */
  private fun listSharedDatabases(tran: DBTransaction, root: RsRoot) {
    val databases = root.sharedDatabases
    databases.markChildrenAsSyncPending()
    continueOnDbError {
      tran.performQueryHandleEachRow(QUERIES.retrieveAllSharedDatabases) { d: RsIntroQueries.OneSharedDatabase ->
        // by name: the id is 0 where the server keeps no pg_database row for the shared database
        databases.createOrGet(d.name ?: return@performQueryHandleEachRow).also { db ->
          db.objectId = d.id
          // The owner is stored as a name reference, not as a resolved user object.
          db.ownerRef = BasicNameReference.create(d.ownerName)
          db.isAllowConnections = d.is_allow_connections
          db.datashareName = d.datashare_name
          db.datashareAccount = d.datashare_account
          db.datashareNamespace = d.datashare_namespace
          // The server's type text has spaces turned into underscores and is compared with the
          // enum names without regard to case. For example "shared via data catalog" becomes
          // "shared_via_data_catalog" and matches SHARED_VIA_DATA_CATALOG. A null or unknown text
          // falls back to SHARED.
          db.sharedDatabaseType = RsSharedDatabaseType.entries.firstOrNull { it.name.equals(d.database_type?.replace(' ', '_'), true) } ?: RsSharedDatabaseType.SHARED
        }
      }
    }
    // Drops the shared databases that the query did not return in this pass.
    databases.removeSyncPendingChildren()
    databases.sort()
  }

  /**
   * Returns the local databases chosen by the base. When namespaces is given, the shared databases
   * among them are introspected as namespaces within this transaction and then appended. A
   * namespaces list with no shared database yields an empty iterable, not null, so that path still
   * runs, with nothing to introspect.
   */
  override fun getDatabasesToIntrospect(tran : DBTransaction, namespaces: Collection<BasicNamespace>?) : Iterable<PgBaseLikeDatabase> {
    val localDatabases = super.getDatabasesToIntrospect(tran, namespaces)
    val sharedDatabases = namespaces?.filterIsInstance<RsSharedDatabase>()?.asJBIterable()
    // A null namespaces value means no explicit selection, so only the base's local databases are
    // returned.
    if (sharedDatabases == null)
      return localDatabases
    introspectNamespacesInTran(tran, sharedDatabases)
    return localDatabases.asJBIterable().append(sharedDatabases)
  }

  protected inner class MyNativeRetriever(tran : DBTransaction, database: PgBaseLikeDatabase) : NativeRetriever(tran, database) {

  }

  /**
   * Builds a SQL expression, not a value, that turns a transaction-id expression into its age
   * through int8out, xidin and age, all qualified with pg_catalog. For example tx "t.x" gives
   * "pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(t.x)))".
   */
  fun generateDbAge(tx : String): String {
    return "$PG_CATALOG.age($PG_CATALOG.xidin($PG_CATALOG.int8out($tx)))"
  }

  /**
   * Factory the platform uses to create Redshift introspectors and to ask about their abilities.
   */
  class Factory : DBIntrospector.Factory {

    override fun isSupported(version: Version): Boolean {
      // Every server version is accepted; no version check is made here.
      return true
    }

    override fun isIncremental(): Boolean {
      // Reports incremental introspection as supported for this dialect.
      return true
    }

    override fun createIntrospector(context: DBIntrospectionContext, dbms: Dbms, modelFactory : ModelFactory): DBIntrospector {
      return RsIntrospector(context, modelFactory)
    }

    override fun getVersion(kind: ObjectKind): Int {
      // Per-kind model version numbers come from the VERSION object below.
      return VERSION.get(kind)
    }

    @Override
    override fun isOutdatedCheckSupported(e: BasicElement?): Boolean {
      // Whether an element can be checked as outdated is decided by the shared canCheckOutdated
      // helper.
      return canCheckOutdated(e)
    }

    /**
     * Reads the registry flag on every call, so a change to the flag takes effect on the next
     * check without restarting.
     */
    fun getSupportsFragmentIntrospection() = Registry.`is`("database.introspection.redshift.is.enable.fragment")

    fun getSupportsMultilevelIntrospection() = Registry.`is`("database.introspection.redshift.is.enable.levels")

    override fun supportsFragmentIntrospection(): Boolean = getSupportsFragmentIntrospection()

    override fun supportsMultilevelIntrospection(): Boolean = getSupportsMultilevelIntrospection()

    /**
     * Holds per-kind versions; it adds nothing to PerObjectVersion itself.
     */
    object VERSION : PerObjectVersion() {
    }

  }

  override fun retrieveSettings(transaction: DBTransaction) {
    // Base settings are read first, then the Redshift permission check adds its own parameter.
    super.retrieveSettings(transaction)
    retrievePermissions(transaction)
  }

  /**
   * Users are added at position 60 and groups at 70, so groups load after users. On a full
   * introspection all groups are loaded; otherwise only dropped groups are detected.
   */
  override fun steps(trans: DBTransaction): List<IntroStep> {
    return super.steps(trans).add(60) { retrieveUsers(trans) }.add(70) { retrieveGroups(trans, !fullIntrospection, fullIntrospection) }
  }

  /**
   * Stores the user_ext flag from the permission query in parametersMap under USER_EXT. If the
   * query fails inside continueOnDbError, the key is not set by this call.
   */
  private fun retrievePermissions(tran : DBTransaction) {
    continueOnDbError {
      val perm = performQuery(tran, queries.retrievePermissions)
      parametersMap["USER_EXT"] = perm.user_ext
    }
  }

  private fun retrieveUsers(tran: DBTransaction) {
    // The delimiter must be set before modifyUsers runs, because the user query joins array values
    // with it.
    setQueryParameter("array_delimiter", ARRAY_DELIMITER)
    // modifyUsers edits root.users, so it runs inside a model modification on the root.
    inModel { root: RsRoot ->
      modifyUsers(tran, root)
    }
  }

  /**
   * The two flags decide whether existing groups are checked for drops and whether groups are
   * reloaded; see modifyGroups.
   */
  private fun retrieveGroups(tran: DBTransaction, detectDropped: Boolean, loadNew: Boolean) {
    inModel { root: RsRoot ->
      modifyGroups(tran, detectDropped, loadNew, root)
    }
  }

  override fun createDatabaseRetriever(transaction: DBTransaction, database: PgBaseLikeDatabase): BaseDatabaseRetriever {
    // A database class other than the two handled here is an assertion failure.
    return when (database) {
      is RsSharedDatabase -> SharedDatabaseRetriever(transaction, database)
      is RsDatabase -> MyDatabaseRetriever(transaction, database)
      else -> throw AssertionError("unexpected database: ${database.javaClass}")
    }
  }

  override fun createSchemaRetriever(transaction: DBTransaction, schema: PgBaseLikeSchema): AbstractSchemaRetriever {
    // The first matching branch wins, so the external and shared checks are made before the plain
    // RsSchema case. Any other schema class is an assertion failure.
    return when (schema) {
      is RsExternalSchema -> ExternalSchemaRetriever(transaction, schema)
      is RsSharedSchema -> SharedSchemaRetriever(transaction, schema)
      is RsSchema -> MySchemaRetriever(transaction, schema)
      else -> throw AssertionError("unexpected schema: ${schema.javaClass}")
    }
  }

  /**
   * Groups schemas into level-one portions, each in FULL mode. A shared database gets one portion
   * with all its schemas. Otherwise regular and external schemas go to separate portions, so [s1,
   * e1, s2] gives [s1, s2] and [e1]. Schemas of any other class are left out, and an empty group
   * adds no portion, so an empty input gives an empty list.
   */
  override fun distributeSchemasForLevelOneIntrospection(database: PgBaseLikeDatabase, schemas: List<PgBaseLikeSchema>): List<SchemaPortion<PgBaseLikeDatabase, PgBaseLikeSchema>> {
    if (database is RsSharedDatabase) {
      return listOf(SchemaPortion(database, schemas, IntrospectionMode.FULL))
    }
    val regularSchemas = ArrayList<PgBaseLikeSchema>()
    val externalSchemas = ArrayList<PgBaseLikeSchema>()
    schemas.forEach {
      when (it) {
        is RsSchema -> regularSchemas.add(it)
        is RsExternalSchema -> externalSchemas.add(it)
      }
    }
    val res = ArrayList<SchemaPortion<PgBaseLikeDatabase, PgBaseLikeSchema>>()
    if (regularSchemas.isNotEmpty()) {
      res.add(SchemaPortion(database, regularSchemas, IntrospectionMode.FULL))
    }
    if (externalSchemas.isNotEmpty()) {
      res.add(SchemaPortion(database, externalSchemas, IntrospectionMode.FULL))
    }
    return res
  }

  /**
   * Builds the level-one retriever that fits a portion. Every schema in a shared database's
   * portion must be an RsSharedSchema. In a regular database the first schema's class picks an
   * external or regular retriever, and all others must share that class. A mismatch raises an
   * AssertionError.
   */
  override fun createLevelOneRetrieverForPortion(transaction: DBTransaction, portion: SchemaPortion<out PgBaseLikeDatabase, out PgBaseLikeSchema>): AbstractDatabaseSchemasRetriever<*, *> {
    val database = portion.database
    if (database !is RsDatabase) {
      if (database !is RsSharedDatabase) {
        throw AssertionError("unknown database class: ${database.javaClass}")
      }
      val schemas = portion.schemas.map {
        if (it !is RsSharedSchema) {
          throw AssertionError("unexpected schema class in shared database: ${it.javaClass}")
        }
        it
      }
      return SharedSchemaL1Retriever(transaction, database, schemas)
    }
    // An empty portion has no first schema and falls through to the regular retriever with an
    // empty list.
    val first = portion.schemas.firstOrNull()
    if (first != null && first !is RsSchema) {
      if (first is RsExternalSchema) {
        val schemas = portion.schemas.map {
          if (it !is RsExternalSchema) {
            throw AssertionError("portion contains mixed schema classes: ${first.javaClass} and ${it.javaClass}")
          }
          it
        }
        return ExternalSchemaL1Retriever(transaction, database, schemas)
      }
      throw AssertionError("unknown schema class: ${first.javaClass}")
    }
    val schemas = portion.schemas.map {
      if (it !is RsSchema) {
        // first is not null here whenever the lambda runs, because a portion with elements has a
        // first schema.
        throw AssertionError("portion contains mixed schema classes: ${first!!.javaClass} and ${it.javaClass}")
      }
      it
    }
    return RegularSchemaL1Retriever(transaction, database, schemas)
  }

  override fun getQueries(): RsIntroQueries {
    // Always the single companion query set, shared by every introspector instance.
    return QUERIES
  }

  override fun getHelper(): PgBaseModelHelper {
    return RsModelHelper
  }

  /**
   * Key for matching a materialized view by name and schema name. As a data class it compares by
   * value, which is what the contains checks against sets of it rely on.
   */
  data class MatViewL1Info(
    val name: String,
    val schemaName: String
  )

  /**
   * Adapts a routine-argument row to the holder interface that processArgs reads argument names,
   * modes and count from.
   */
  data class ArgumentNameHolderWrapper(val r: RsIntroQueries.OneRoutineArgNames): PgBaseIntroQueries.ArgumentNameHolder {
    override val argNames: Array<String?>? = r.argNames
    override val argModes: Array<String?>? = r.argModes
    override val nArgs = r.nArgs
  }

  /**
   * Returns the value of the first pair whose key equals key exactly, or null when no pair has
   * that key.
   */
  private fun getProperty(properties: List<Pair<String, String>>, key: String): String? = properties.find { it.first == key }?.second
  /**
   * Parses a brace-wrapped list of key:value items into pairs. For example '{"A":"1","B":"2"}'
   * gives [(A,1),(B,2)]. Splitting honours quotes, so commas or colons inside quotes do not split.
   * A null input gives an empty list.
   */
  internal fun parseProperties(properties: String?): List<Pair<String, String>> {
    // trimStart and trimEnd remove every leading or trailing brace, not only one.
    val clear = properties?.trimStart('{')?.trimEnd('}')
    if (clear == null) return emptyList()
    // An item that does not split into exactly two parts, such as one with no colon, is dropped.
    return StringUtil.splitHonorQuotes(clear, ',').asSequence()
      .map { StringUtil.splitHonorQuotes(it, ':') }
      .filter { it.size == 2 }
      .map { StringUtil.unquoteString(it.first()) to StringUtil.unquoteString(it.last()) }
      .toList()
  }

  private fun stepUsers(trans: DBTransaction, modeCtx: IntroModeCtx) {
    // Reloads the full user list whatever modeCtx holds.
    retrieveUsers(trans)
  }

  private fun stepGroups(trans: DBTransaction, modeCtx: IntroModeCtx) {
    // The mode context's guidance supplies both flags, in place of the full-introspection test
    // used by steps.
    with(modeCtx.guidanceForOthers) {
      retrieveGroups(trans, detectDropped, loadNew)
    }
  }

  /**
   * Fills one user from a query row. renew finds or creates the entry by id and name and clears
   * its pending mark, so the user survives removeSyncPendingChildren.
   */
  private fun fillUser(users: ModNamingIdentifyingFamily<out RsUser>, user: RsIntroQueries.OneUser) {
    val u = users.renew(user.user_id, user.user_name)
    u.isSuperRole = user.is_super
    u.isCreateDb = user.can_createdb
    // A null connection limit is stored as -1.
    u.connectionLimit = user.conn_limit ?: -1L
    // The value "infinity" is stored as null, meaning no expiry date. Any other text, including
    // null, is kept as it is.
    u.validUntil = if (user.valid_until == "infinity") null else user.valid_until
    // config entries come as one string separated by the record separator character
    u.setConfig(if (user.config.isNullOrEmpty()) emptyList() else parseArrayOfStrings(user.config!!, ARRAY_DELIMITER).toList())
  }

  /**
   * Syncs root.users with the server: users that no query row renews are removed afterwards, and
   * the rest are sorted.
   */
  private fun modifyUsers(tran: DBTransaction, root: RsRoot) {
    val users = root.users
    users.markChildrenAsSyncPending()
    continueOnDbError {
      tran.performQueryHandleEachRow(QUERIES.retrieveUsers) { user: RsIntroQueries.OneUser -> fillUser(users, user) }
    }
    users.removeSyncPendingChildren()
    users.sort()
  }

  /**
   * Fills one group by id and name. A null grolist gives an empty member list.
   */
  private fun fillGroup(groups: ModNamingIdentifyingFamily<out RsGroup>, g: RsIntroQueries.OneGroup) {
    groups.renew(g.grosysid, g.groname).also { group ->
      group.setMemberIds(g.grolist?.asList() ?: emptyList())
    }
  }


  /**
   * All groups are marked pending first. With detectDropped only, groups still on the server are
   * unmarked and keep their old data, while new server groups are not added. With loadNew, every
   * group is renewed from the server. If neither flag is set, every group is removed.
   */
  private fun modifyGroups(tran: DBTransaction, detectDropped: Boolean, loadNew: Boolean, root: RsRoot) {
    val groups = root.groups
    groups.markChildrenAsSyncPending()
    continueOnDbError {
      if (detectDropped) {
        // groups still present on the server are kept, the remaining ones are dropped below
        tran.performQuery(QUERIES.retrieveExistentGroups).forEach { id ->
          groups.getByObjectId(id)?.resetSyncPending()
        }
      }
      if (loadNew) {
        tran.performQueryHandleEachRow(QUERIES.retrieveGroups) { g: RsIntroQueries.OneGroup -> fillGroup(groups, g) }
      }
    }
    // Removes the groups still pending, meaning those that neither query confirmed.
    groups.removeSyncPendingChildren()
    groups.sort()
  }

  /**
   * Rebuilds a shared function's arguments from its input-type list and result type. For example
   * "int4, varchar" with result "bool" gives IN at positions 1 and 2 and RESULT at 3. The caller
   * marks the arguments pending before this call and removes the leftovers after it.
   */
  internal fun processSharedFunctionArguments(arguments: ModPositioningFamily<out RsSharedFunctionArgument>, f: RsIntroQueries.SharedFunctionInfo) {
    // Positions are 1-based, and each IN argument takes the next one in turn.
    var position: Short = 1
    // Splits the input types on a comma followed by whitespace and drops trailing empty pieces, so
    // "int4, varchar" gives two IN arguments at positions 1 and 2, while an empty list of input
    // types gives no IN argument.
    val args = f.getInArgTypes().split(",\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (a in args) {
      processSharedFunctionArgument(arguments, position++, a, ArgumentDirection.IN)
    }

    // A null, blank or "-" result type adds no RESULT argument. Otherwise the result takes the
    // position just after the last IN argument.
    val resultType = f.getResultType().let { if (it.isNullOrBlank() || it == "-") null else it } ?: return
    processSharedFunctionArgument(arguments, position, resultType, ArgumentDirection.RESULT)
  }

  /**
   * Reuses the argument at this natural position and clears its pending mark, or creates a new one
   * at that position. Direction and type are overwritten in both cases.
   */
  private fun processSharedFunctionArgument(arguments: ModPositioningFamily<out RsSharedFunctionArgument>, position: Short, type: String, direction: ArgumentDirection) {
    val argument = arguments.getByNaturalPosition(position)?.apply {
      resetSyncPending()
    } ?: arguments.createNewOne().apply {
      this.position = position
    }
    argument.argumentDirection = direction
    argument.storedType = dasTypeOf(type)
  }

  /**
   * Retriever for a regular (local) database. It adds the database comment, datashares and
   * external schemas to what the base retrieves.
   */
  protected inner class MyDatabaseRetriever(
    tran: DBTransaction,
    database: RsDatabase,
  ) : DatabaseRetriever(tran, database) {

    override fun beforeServerAndDatabaseObjectsRetrieval() {
      super.beforeServerAndDatabaseObjectsRetrieval()
      // DATABASE_NAME is set to the real name before server and database object queries run, for
      // queries that reference it.
      setQueryParameter("DATABASE_NAME", (database as RsDatabase).realName)
    }

    /**
     * The comment step is inserted at position 1 and the datashare step at 50 in the base step
     * list.
     */
    override fun steps(): List<IntroStep> {
      return super.steps()
        .add(1) { introspectDatabaseComment() }
        .add(50) { retrieveDatashares() }
    }

    private fun introspectDatabaseComment() = inDatabase { it: RsDatabase ->
      continueOnDbError {
        // The comment is overwritten with whatever the query returns, null included. A failed
        // query leaves the old comment as it was.
        it.comment = performQuery(QUERIES.databaseComment)
      }
    }

    private fun retrieveDatashares() = inDatabase { it: RsDatabase ->
      val datashares = it.datashares
      // datashares not returned by the query are removed afterwards
      datashares.markChildrenAsSyncPending()
      continueOnDbError {
        performQueryHandleEachRow(QUERIES.retrieveDatashares) { d ->
          datashares.renew(d.datashare_id, d.datashare_name).let { datashare ->
            with(datashare) {
              isPublicAccessible = d.is_public_accessible
              // Only a manager name of exactly "ADX" counts as managed by ADX; null or any other
              // value gives false.
              isManagedByAdx = d.manager_name == "ADX"
            }
          }

        }
      }
      datashares.removeSyncPendingChildren()
      datashares.sort()
    }

    override fun retrieveSchemas() {
      super.retrieveSchemas()
      // External schemas are synced after the base has retrieved regular schemas.
      retrieveExternalSchemas()
    }

    private fun retrieveExternalSchemas() = inDatabase { it: RsDatabase ->
      val externalSchemas = it.externalSchemas
      // external schemas not returned by the query are removed afterwards
      externalSchemas.markChildrenAsSyncPending()
      continueOnDbError {
        performQueryHandleEachRow(QUERIES.retrieveExternalSchemas) { s ->
          val externalSchema = externalSchemas.renew(s.schema_id, s.schema_name)
          with(externalSchema) {
            stateNumber = s.state_number
            databaseName = s.database_name
            comment = s.description
            schemaKind = s.schema_kind
            // The options are parsed once, and each key below is looked up by exact,
            // case-sensitive match.
            with(parseProperties(s.schema_options)) {
              iamRole = getProperty(this, "IAM_ROLE")
              region = getProperty(this, "REGION")
              uri = getProperty(this, "URI")
              port = getProperty(this, "PORT")
            }
            // The owner is kept as a name reference.
            ownerRef = BasicNameReference.create(s.ownerName)
          }
        }
      }
      externalSchemas.removeSyncPendingChildren()
      externalSchemas.sort()

    }


  }

  /**
   * Retriever for a shared database. It prepares its query parameters before both the schema phase
   * and the server/database phase.
   */
  protected inner class SharedDatabaseRetriever(tran: DBTransaction, database: RsSharedDatabase) :
    BaseDatabaseRetriever(tran, database) {
    override protected fun beforeSchemasRetrieval() {
      prepareParameters()
    }

    override fun retrieveSchemas() {
      super.retrieveSchemas()
      // Shared schemas are synced after the base schema retrieval.
      retrieveSharedSchemas()
    }

    private fun retrieveSharedSchemas() {
      inDatabase { db: RsSharedDatabase ->
        val schemas = db.schemas
        // schemas not reported again are dropped afterwards
        schemas.markChildrenAsSyncPending()
        this@RsIntrospector.continueOnDbError {
          performQueryHandleEachRow(this.sharedSchemasQuery) { s: RsIntroQueries.OneSharedSchema ->
            if (s.schema_name.isEmpty()) return@performQueryHandleEachRow
            val schema = schemas.createOrGet(s.schema_name)
            // Records the server's no_schema_only flag. Shared-schema retrievers read it later to
            // choose their table and column queries.
            schema.isNoSchemaOnly = s.no_schema_only
          }
        }
        schemas.removeSyncPendingChildren()
        schemas.sort()
      }
    }

    /**
     * Picks the schema query from the database's sharing type. SHARED_VIA_DATA_CATALOG has its own
     * query, and every other type uses the default one.
     */
    private val sharedSchemasQuery: SqlQuery<List<RsIntroQueries.OneSharedSchema>>
      get() {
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
      // The database comment is read after the base's auxiliary objects.
      introspectDatabaseComment()
    }

    private fun introspectDatabaseComment() {
      inDatabase { db: RsSharedDatabase ->
        this@RsIntrospector.continueOnDbError {
          // Overwritten with the query result. A failure leaves the previous comment in place.
          db.comment = performQuery(QUERIES.databaseComment)
        }
      }
    }

    private fun prepareParameters() {
      // Both parameters are set before schema and before server/database retrieval, because
      // queries in either phase may reference them.
      setQueryParameter("DATABASE_NAME", (database as RsSharedDatabase).realName)
      setQueryParameter("SHARING", sharingSystemSchemaName)
    }
  }

  /**
   * Retriever for a regular schema. It adds materialized-view detection, Redshift table and column
   * attributes, boundless-view columns and a custom comment lookup.
   */
  private inner class MySchemaRetriever(transaction: DBTransaction, schema: RsSchema) : SchemaRetriever(transaction, schema) {
    /**
     * Names of materialized views in this schema. Only the one-argument loadTables fills it, and
     * adjustRelKind reads it.
     */
    private var matViewNames: Set<String> = emptySet()
    /**
     * One shared array holding sub-id 0, reused by optimizeFor0 for the common single-comment
     * case.
     */
    private val ONLY_0: Array<Short> = arrayOf(0)

    override fun adjustRelKind(kind: Char, name: String?): Char {
      // A view whose name is a known materialized view is reported as kind 'm', so ('v', "mv1")
      // becomes 'm' when "mv1" is in matViewNames. Every other kind passes through unchanged.
      return if (kind == 'v' && matViewNames.contains(name)) 'm' else kind
    }

    override fun incrementalColAcl(): Boolean {
      // Column ACLs are never loaded incrementally for this dialect.
      return false
    }

    override fun steps(): List<IntroStep> {
      // The boundless-view column step is added at position 21 and applies only to the VIEW kind.
      return add(super.steps(), 21, setOf(ObjectKind.VIEW)) { retrieveBoundlessViewsColumns() }
    }

    override fun processModTable(table: PgBaseTable, t: PgBaseIntroQueries.OneTable) {
      // Only Redshift tables carry distribution style and backup mode; other table classes are
      // left unchanged.
      if (table !is RsTable) {
        return
      }

      table.distStyle = RsTableDistStyle.of(t.dist_style)
      table.backupMode = RsTableBackupMode.of(t.bckp)
    }

    override fun processColumn(col: PgBaseIntroQueries.OneColumn, column: PgBaseLikeColumn, columns: ModPositioningNamingFamily<out PgBaseLikeColumn>, table: PgBaseLikeStoredTable) {
      // The base fills the common column data first, and the Redshift-only attributes follow for
      // table columns.
      super.processColumn(col, column, columns, table)

      if (column !is RsTableColumn) {
        return
      }

      column.isDistKey = col.distkey
      column.sortKeyOrder = col.sortkeyord
      column.encoding = col.encoding
    }

    /**
     * Loads columns of boundless views, which the regular column query does not cover, and syncs
     * each view's columns by position.
     */
    private fun retrieveBoundlessViewsColumns() {
      // The rows are fetched before the model modification begins, so the query does not run
      // inside it.
      val columns = executeRetriever(QUERIES.retrieveBoundlessViewsColumns)

      model.modify(schema, RsSchema::class.java) { schema ->
        // rows without a view name, column name or column type are skipped
        columns.asSequence()
            .filter { listOf(it.view_name, it.column_name, it.column_type).all { s -> s != null } }
            .groupBy { it.view_name }
            .forEach { (view_name, viewCols) ->
              val view = schema.views[view_name!!] ?: return@forEach
              // This name shadows the outer columns list inside the loop.
              val columns = view.columns
              // columns not renewed below are removed afterwards
              columns.markChildrenAsSyncPending()

              viewCols.forEach { c ->
                val column = columns.renewAt(c.position, c.column_name!!)
                // The type text is converted into a stored data type.
                column.storedType = dasTypeOf(c.column_type!!)
                // Flags a surrogate column name as decided by isColumnNameSurrogate.
                column.isNameSurrogate = isColumnNameSurrogate(c.column_name)
              }

              columns.removeSyncPendingChildren()
              columns.sort()
            }
      }
    }

    override fun processModView(table: PgBaseLikeStoredTable, t: PgBaseIntroQueries.OneTable) {
      // Only RsView instances take the boundless flag; other relations return early.
      val view: RsView = table as? RsView ?: return
      view.isBoundless = t.is_boundless_view
    }

    /**
     * Maps each object id to the sub-ids that have comments, grouped from one query over the
     * schema.
     */
    override fun listExistentComments(): Long2ObjectMap<Array<Short>> {
      val existentComments = Long2ObjectOpenHashMap<Array<Short>>()
      val groups = performQuery(QUERIES.listExistentSchemaComments).groupBy { it.id }
      for ((oid, value) in groups) {
        existentComments.put(oid, optimizeFor0(value))
      }
      return existentComments
    }

    /**
     * A single row with sub-id 0 returns the shared ONLY_0 array instead of a new one. For example
     * rows [(5,0)] give ONLY_0, and [(5,0),(5,2)] give [0,2]. The shared array is returned to
     * callers, so it must not be written to.
     */
    private fun optimizeFor0(rows: List<RsIntroQueries.IdAndSubId>): Array<Short> =
      if (rows.size == 1 && rows[0].sub_id == 0.toShort()) ONLY_0 else Array(rows.size) { rows[it].sub_id }

    override fun retrieveDescriptionRows(): List<PgBaseIntroQueries.OneComment> {
      // Picks the comment queries from the fragment kind. Each performQuerySafe that returns null
      // adds nothing, and any other kind gets an empty list.
      val fragmentKind = fragmentKind
      if (tablesAndViews.contains(fragmentKind)) {
        return buildList {
          // Tables and views take comments from both the relation query and the constraint query.
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragPgClassRels) ?: emptyList())
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragConstraints) ?: emptyList())
        }
      }
      else if (fragmentKind == ObjectKind.SEQUENCE) {
        // Sequences use only the relation comment query.
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragPgClassRels) ?: emptyList()
      }
      else if (fragmentKind == ObjectKind.OBJECT_TYPE) {
        return buildList {
          // Object types combine the type comments with constraint comments.
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragObjTypes) ?: emptyList())
          addAll(performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragConstraints) ?: emptyList())
        }
      }
      else if (fragmentKind == ObjectKind.AGGREGATE || fragmentKind == ObjectKind.ROUTINE) {
        // Aggregates and routines share the procedure comment query.
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragProcs) ?: emptyList()
      }
      else if (fragmentKind == ObjectKind.OPERATOR) {
        return performQuerySafe(this@RsIntrospector.queries.retrieveSchemaCommentsFragOperators) ?: emptyList()
      }
      return ArrayList<PgBaseIntroQueries.OneComment>()
    }

    override fun loadTables(schema: PgBaseLikeSchema) {
      this@RsIntrospector.continueOnDbError {
        // Materialized view names are loaded before the table rows, so adjustRelKind can see them.
        // A failed query keeps the previous set.
        matViewNames = performQuery(QUERIES.retrieveMatViewNames).toHashSet()
      }
      performQueryHandleEachRow(this@RsIntrospector.queries.retrieveTables) { t: PgBaseIntroQueries.OneTable ->
        val table = type.checkedCreateFrom(schema, t)
        // Unlogged tables are marked as non-system objects before fillFrom copies the row into the
        // table.
        if (type.getSubkind(t) == UNLOGGED) {
          t.isSystemObject = false
        }
        type.fillFrom(table, t)
        // Large-object columns are added after the table is filled from its row.
        super.createLobColumns(schema, table, t)
        // Extra segment columns are added only when isCloudian is set.
        if (isCloudian) {
          super.createCloudianSegColumns(schema, table, t)
        }
        (this@RsIntrospector.nativeRetriever as PgBaseIntrospector.NativeRetriever).processComputedCol(table, t)
      }
    }

    /**
     * Processes rows already fetched. The kind is adjusted first, so materialized views listed as
     * views become 'm'. This overload does not refresh matViewNames and uses whatever set is
     * current.
     */
    override fun loadTables(schema: PgBaseLikeSchema, tables: List<PgBaseIntroQueries.OneTable>) {
      return tables.forEach {
        it.table_kind = adjustRelKind(it.table_kind, it.table_name)
        processTable(schema, it)
      }
    }
  }

  /**
   * Retriever for one shared schema: it loads shared tables, their columns and shared functions.
   */
  inner class SharedSchemaRetriever(tran: DBTransaction, schema: RsSharedSchema) : AbstractMultiLevelSchemaRetriever<RsSharedSchema>(tran, schema) {
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: RsSharedSchema, level: Level): Boolean {
      // Shared schemas are never introspected incrementally, at any level.
      return false
    }

    override fun processPreliminaryPhase() {
      // The preliminary phase does nothing in either branch.
      if (mode.fragment) {
        return
      }
    }

    override fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      // Fragment introspection reports the schema before loading.
      reportIntrospecting("Introspecting shared schema " + schema.name, "introspector.progress.status.shared.schema", schema.name)
      reportIntrospectingSchema(schema.name, mode)
      prepareParameters()
      this.fragmentKind = fragmentKind
      this.fragmentNames = fragmentNames
      // The requested fragment names go into parametersMap as f_names, for the queries run after
      // this.
      parametersMap.put("f_names", fragmentNames)
      // Tables are loaded before their columns, and functions come last, in the same order used by
      // the full and level-two paths.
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
      // Adds SHARING, the system schema used for sharing queries, to the base parameters.
      setQueryParameter("SHARING", sharingSystemSchemaName)
    }

    override fun processLevel2Imp() {
      prepareParameters()
      retrieveSharedTables()
      retrieveSharedTablesColumns()
      retrieveSharedFunctions()
      // Level-two work records the level reached and the time the introspection began.
      schema.lastIntrospectionLevel = Level.L2
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun processLevel3Imp() {
      // Level three adds no loading here; it only records the level and the begin time.
      schema.lastIntrospectionLevel = Level.L3
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    private fun retrieveSharedTables() {
      reportRetrieving(ObjectKind.FOREIGN_TABLE)
      model.modify(schema, RsSharedSchema::class.java, RetrieveSharedTablesModifier(this, this@RsIntrospector))
    }

    /**
     * Data-catalog sharing uses its own table queries, and no_schema_only picks between the two of
     * them. Every other or missing sharing type uses the default query.
     */
    val sharedTablesQuery: SqlQuery<List<RsIntroQueries.OneSharedTable>> get() {
      val sharedDatabaseType = schema.sharedDatabase?.sharedDatabaseType
      return if (sharedDatabaseType == RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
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

    /**
     * Chosen the same way as sharedTablesQuery, but for columns.
     */
    val sharedTablesColumnsQuery: SqlQuery<List<RsIntroQueries.OneSharedTableColumn>> get() {
      val sharedDatabaseType = schema.sharedDatabase?.sharedDatabaseType
      return if (sharedDatabaseType == RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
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

  /**
   * Retriever for one external schema: it loads external tables and then their columns.
   */
  internal inner class ExternalSchemaRetriever(tran: DBTransaction, schema: RsExternalSchema) : AbstractMultiLevelSchemaRetriever<RsExternalSchema>(tran, schema) {
    /**
     * External schemas are never introspected incrementally.
     */
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: RsExternalSchema, level: Level): Boolean = false

    override fun processPreliminaryPhase() {
      if (mode.fragment) return
      // no preliminary actions are needed for external schemas
    }

    override fun retrieveMainContent() {
      reportIntrospecting("Introspecting external schema ${schema.name}", "introspector.progress.status.external.schema", schema.name)
      // Parameters are prepared before both loaders, since the modifiers run their queries next.
      prepareParameters()
      retrieveExternalTables()
      retrieveExternalTablesColumns()
    }

    override fun processLevel2Imp() {
      prepareParameters()
      retrieveExternalTables()
      retrieveExternalTablesColumns()
      schema.lastIntrospectionLevel = Level.L2
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun processLevel3Imp() {
      // Level three only records the level and the begin time.
      schema.lastIntrospectionLevel = Level.L3
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      reportIntrospecting("Introspecting external schema ${schema.name}", "introspector.progress.status.external.schema", schema.name)
      reportIntrospectingSchema(schema.name, mode)
      prepareParameters()
      this.fragmentKind = fragmentKind
      this.fragmentNames = fragmentNames
      // Fragment names are passed as f_names, for the queries run after this.
      parametersMap["f_names"] = fragmentNames
      retrieveExternalTables()
      retrieveExternalTablesColumns()
    }

    private fun retrieveExternalTables() {
      reportRetrieving(ObjectKind.FOREIGN_TABLE)
      model.modify(schema, RsExternalSchema::class.java, ExternalSchemaRetrieveExternalTablesModifier(this, this@RsIntrospector))
    }

    private fun retrieveExternalTablesColumns() {
      reportRetrieving(ObjectKind.COLUMN)
      model.modify(schema, RsExternalSchema::class.java, ExternalSchemaRetrieveExternalTablesColumnsModifier(this, this@RsIntrospector))
    }

    /**
     * Formats each pair as 'key'='value', so ("A","1") becomes "'A'='1'". Keys and values are
     * wrapped in single quotes with no further escaping.
     */
    internal fun toRsProperties(properties: List<Pair<String, String>>): List<String> {
      return properties.map { "'${it.first}'='${it.second}'" }
    }
  }

  // Level-1 retriever: drops objects that no longer exist, retrieves major and minor object names
  // and finalizes each schema at level 1.
  inner class RegularSchemaL1Retriever(tran: DBTransaction, database:RsDatabase, schemasToIntrospect:List<RsSchema>) : AbstractDatabaseSchemasRetriever<RsDatabase, RsSchema>(tran, database, schemasToIntrospect) {
    /**
     * Every major object renewed at level one, returned by affectedMajorObjects().
     */
    private val affectedMajorObjects = HashSet<BasicModMultiLevelObject>()
    /**
     * Captured when the retriever is built and written to each schema at finalization.
     */
    private val introspectionLocalTimestamp: Instant = Instant.now()
    /**
     * Per-schema effect counters, keyed by schema oid. get creates an empty effect on first use.
     */
    val majorEffects: Long2ObjectAutoMap<RsSchemaEffect> = Long2ObjectAutoMap({ RsSchemaEffect() })
    /**
     * Schema oid to schema, used to route each query row to its schema.
     */
    private val schemasIdx: Long2ObjectOpenHashMap<RsSchema>

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> {
      return affectedMajorObjects
    }

    private val mode: IntrospectionMode

    /**
     * Collects schema ids and names for the queries and computes the oldest last level-one xid.
     * Mode becomes INCREMENT only when some schema was introspected before and still has content;
     * otherwise it is FULL.
     */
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
        // The minimum is taken, so schemas with xids 100 and 250 give 100. With no schemas it
        // stays at Long.MAX_VALUE.
        commonL1Xid = min(commonL1Xid, schema.getLastIntrospectionL1Xid())
        schemasAreEmpty = schemasAreEmpty && !ModelFun.isNotEmpty(schema)
        allSchemasNotIntrospected = allSchemasNotIntrospected && (schema.lastIntrospectionLevel==null || !ModelFun.isNotEmpty(schema))
      }
      val toInc = !schemasAreEmpty && !allSchemasNotIntrospected
      mode = if (toInc) IntrospectionMode.INCREMENT else IntrospectionMode.FULL
      setQueryParameter("schema_ids", schemaIds)
      setQueryParameter("schema_names", schemaNames)
      setQueryParameter("database_name", database.name)

      // The common xid is passed to setTx under the parameter names "tx" and "TXAGE".
      setTx(this, commonL1Xid, "tx", "TXAGE")

      trace { "L1 Retriever initializing\nCommon L1 Xid = $commonL1Xid\nSchemas are empty = $schemasAreEmpty\nAll schemas are not introspected = $allSchemasNotIntrospected\nMode = $mode" }
    }

    override fun process() {
      val schemasCnt = schemas.size
      doSectionWithStatus("Introspect.Database.L1.Full", "Introspecting database (${database}) at level 1: $schemasCnt schemas completely", true, DatabaseBundle.message("introspection.report.database.regular.full", schemasCnt), this::processInner)
    }

    /**
     * Materialized view names come first, because both drop detection and major-name loading use
     * them. Drops are detected before names are renewed, then minor names are loaded, and
     * finalization runs last.
     */
    fun processInner() {
      // A null result, from a failed query, becomes an empty set of materialized views.
      val matViewNamesResult = performQuerySafe(queries.retrieveMatViewNamesMultiSchema, "retrieveMatViewNamesMultiSchema")
      val currentMatViews: Set<MatViewL1Info> = matViewNamesResult?.mapTo(LinkedHashSet<MatViewL1Info>()) {
        MatViewL1Info(it.name, it.schemaName)
      } ?: emptySet<MatViewL1Info>()
      detectAndRemoveDroppedObjects(currentMatViews)
      retrieveMajorNames(currentMatViews)
      retrieveMinorNames()
      finalizeLevel1()
    }

    /**
     * Returns the oids of one kind letter for a schema, or an empty set when the schema or the
     * kind has no rows.
     */
    private fun detectAndRemoveDroppedObjectsExistentFor(schemaObjects: Map<Char, List<Long>>?, kind:Char) : LongSet = if(schemaObjects == null) LongSet.of() else  LongSet.of(*schemaObjects.getOrDefault(kind, listOf()).toLongArray())

    private fun detectAndRemoveDroppedObjects(matViews: Set<MatViewL1Info>) {

      // Only schemas with content are checked, since an empty schema has nothing to drop.
      val actualSchemas = schemas.filter(ModelFun::isNotEmpty)
      reportStatusDetails("Determining dropped objects in the schemas: ${actualSchemas.joinToString()}", "introspection.retrieve.droppedObjects")
      // The rows are grouped first by schema id, then by kind letter into lists of oids.
      val objectIdsBySchemaAndKind = performQuery(queries.listAllExistentObjects, mapOf("schema_ids" to actualSchemas.map { s -> s.objectId }.toTypedArray())).groupBy { it.schemaId }.mapValues { (_, objs) ->
        objs.groupBy({ it.kind }, { it.oid })
      }
      for (schema in actualSchemas) {
        val schemaObjects = objectIdsBySchemaAndKind[schema.objectId]
        // The existing view oids are computed once, because both the table-to-view check and view
        // pruning use them.
        val existentViews = detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'v')
        model.modify(schema, RsSchema::class.java, fun(it: RsSchema) {
          detectAndRemoveDroppedObjectsAction(schema, existentViews, matViews, schemaObjects, it)
        })
      }
    }

    /**
     * A table whose oid now belongs to a view gets a view with the same oid and name.
     * preventDuplicatedRelationForSchema is then given both objects.
     */
    private fun checkForTableToViewConversion(schema: RsSchema, existentViews:LongSet) {
      for(table in schema.tables) {
        if( table.objectId in existentViews ) {
          val newView: RsView = schema.views.renew(table.objectId, table.name)
          preventDuplicatedRelationForSchema(schema, newView, table)
        }
      }
    }

    private fun retrieveMajorNames(matViews:Set<MatViewL1Info>) {
      reportRetrieving("Major names", "introspection.retrieve.majorObjectNames")
      model.modify(RsRoot::class.java, fun(it: RsRoot) {
        retrieveMajorNamesAction(matViews, it)
      })
    }

    /**
     * Raised when a row refers to a schema outside this retriever's schema list.
     */
    private fun errorSchemaNotExists(unknownSchemaOid: Long): Nothing =
      throw IllegalStateException("There's an object from schema [" + unknownSchemaOid + "], but the schema was not in where clause")

    /**
     * Logs a warning and returns null, so callers can go on with an elvis chain and continue.
     */
    private fun warnMajorObjectNotExists(majorOid: Long, majorKind: Char): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the object [" + majorOid + ", " + majorKind + "], but the object is not found in the model"))
      return null
    }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")
      // The column names are fetched before the model modification starts.
      val columns = performQueryForList(queries.retrieveColumnNames)
      val touchedMajors = ArrayList<PgBaseLikeTable>()
      model.modify(RsRoot::class.java, fun(it: RsRoot) {
        retrieveMinorNamesAction(columns, touchedMajors, it)
      })
    }

    private fun finalizeLevel1() {
      reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")
      for(schema in schemas) {
        val effect = majorEffects.get(schema.objectId)
        // Only schemas whose effect recorded something are added to affectedSchemas.
        if( effect.something ) affectedSchemas.add(schema)

        model.modify(schema, RsSchema::class.java, fun(it: RsSchema) {
          finalizeLevel1Action(schema, it)
        })
      }

      traceEffects()
    }

    private fun traceEffects() {
      trace {
        val tt = TextTable(
          TextTable.Column("Schema") { si: RsSchema -> si.name },
          TextTable.Column("Tables") { si: RsSchema -> majorEffects.get(si.objectId).getTablesEffect().toString() },
          TextTable.Column("Views") { si: RsSchema -> majorEffects.get(si.objectId).getViewsEffect().toString() },
          TextTable.Column("MatViews") { si: RsSchema -> majorEffects.get(si.objectId).getMatViewsEffect().toString() },
          TextTable.Column("DefTypes") { si: RsSchema -> majorEffects.get(si.objectId).getDefTypesEffect().toString() },
          TextTable.Column("Operators") { si: RsSchema -> majorEffects.get(si.objectId).getOperatorsEffect().toString() },
          TextTable.Column("Aggregates") { si: RsSchema -> majorEffects.get(si.objectId).getAggregatesEffect().toString() },
          TextTable.Column("Routines") { si: RsSchema -> majorEffects.get(si.objectId).getRoutinesEffect().toString() }
        )
        "Level 1 affected major objects:\n" + tt.processContent(schemas)
      }
    }

    /**
     * The table-to-view check runs first, so a converted relation exists as a view before tables
     * are pruned by the 'r' oid list. Materialized views are kept by name and schema, not by oid.
     */
    private fun detectAndRemoveDroppedObjectsAction(
        schema : RsSchema, existentViews : LongSet, matViews : Set<MatViewL1Info>, schemaObjects : Map<Char, List<Long>>?, modifiedSchema : RsSchema
    ) {
      checkForTableToViewConversion(schema, existentViews)
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.tables, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'r'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.views, existentViews)
      for (matView in schema.matViews) {
        if (!matViews.contains(MatViewL1Info(matView.name, schema.name))) matView.drop()
      }
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.defTypes, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'T'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.operators, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'O'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.aggregates, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'a'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.routines, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'R'))
    }

    /**
     * Rows are taken schema by schema. The current schema is looked up again only when schemaId
     * changes, and an unknown schema throws. View rows are held back until the end, because the
     * materialized view set decides which family gets them. An unknown kind letter is an error.
     */
    private fun retrieveMajorNamesAction(matViews : Set<MatViewL1Info>, root : RsRoot) {
      val views = ArrayList<RsIntroQueries.OneMajorNameDescriptor>()
      var curSchema : RsSchema? = null
      var curEffect : RsSchemaEffect? = null
      performQueryHandleEachRow(queries.listAllMajorNames) { major ->
        if (curSchema == null || major.schemaId != curSchema!!.objectId) {
          curSchema = schemasIdx.get(major.schemaId) ?: errorSchemaNotExists(major.schemaId)
          curEffect = majorEffects.get(curSchema!!.objectId)
        }
        val obj = when (major.kind) {
          'r' -> curSchema!!.tables.renew(major.oid, major.name)
          'm' -> curSchema!!.matViews.renew(major.oid, major.name)
          'v' -> {
            views.add(major)
            null
          }
          'T' -> curSchema!!.defTypes.renew(major.oid, major.name)
          'O' -> curSchema!!.operators.renew(major.oid, major.name)
          'a' -> curSchema!!.aggregates.renew(major.oid, major.name)
          'R' -> curSchema!!.routines.renew(major.oid, major.name)
          else -> error("Unsupported object kind '${major.kind}' of object '${major.name}'")
        }
        // Views are null here; they are handled after the loop.
        if (obj != null) {
          obj.detailsLevel = Level.L1
          affectedMajorObjects.add(obj)
          curEffect!!.include(obj)
        }
      }
      // views and mat.views both are stored in the same dictionary
      for (view in views) {
        // A view row whose schema is not indexed is skipped.
        val schema = schemasIdx.get(view.schemaId) ?: continue
        val obj = if (matViews.contains(MatViewL1Info(view.name, schema.name))) {
          schema.matViews.renew(view.oid, view.name)
        } else {
          schema.views.renew(view.oid, view.name)
        }
        obj.detailsLevel = Level.L1
        affectedMajorObjects.add(obj)
        majorEffects.get(schema.objectId).include(obj)
      }

      // The schema cache is reset so the argument query starts its own lookup.
      curSchema = null
      performQueryHandleEachRow(queries.retrieveRoutineArgNames) { r ->
        if (curSchema == null || r.schemaId != curSchema!!.objectId) {
          curSchema = schemasIdx.get(r.schemaId) ?: errorSchemaNotExists(r.schemaId)
          curEffect = majorEffects.get(curSchema.objectId)
        }
        // Arguments belong to a routine, or else to an aggregate. If neither is found by oid, an
        // error is raised.
        val routine = curSchema.routines.getByObjectId(r.majorOid)
        if (routine != null) {
          processArgs(ArgumentNameHolderWrapper(r), routine.arguments, routine) { null }
        }
        else {
          val aggregate = curSchema.aggregates.getByObjectId(r.majorOid) ?: error(
            "Failed to process routine arguments - routine or aggregate with majorOid=${r.majorOid} not found"
          )
          processArgs(ArgumentNameHolderWrapper(r), aggregate.arguments, aggregate) { null }
        }
      }
    }

    /**
     * Syncs columns by position for each table, view or materialized view met in the rows. A table
     * switch happens when majorOid changes, so rows of one table are expected to be adjacent.
     */
    private fun retrieveMinorNamesAction(columns : List<RsIntroQueries.OneColumnName>, touchedMajors : MutableList<PgBaseLikeTable>, root : RsRoot) {
      var curSchema : RsSchema? = null
      var major : PgBaseLikeTable? = null
      for (c in columns) {
        if (curSchema == null || c.schemaId != curSchema.objectId) {
          curSchema = schemasIdx.get(c.schemaId) ?: errorSchemaNotExists(c.schemaId)
        }
        if (major == null || c.majorOid != major.objectId) {
          major = when (c.kind) {
            'r' -> curSchema.tables.getByObjectId(c.majorOid)
            'v' -> {
              // A 'v' row may belong to a materialized view, because retrieveMajorNamesAction can
              // store a 'v' relation in matViews.
              curSchema.views.getByObjectId(c.majorOid) ?: curSchema.matViews.getByObjectId(c.majorOid)
            }
            'm' -> curSchema.matViews.getByObjectId(c.majorOid)
            else -> error(
              "Unexpected object kind '${c.kind}' found - expected 'r' (table), 'v' (view), or 'm' (materialized view)"
            )
          } ?: warnMajorObjectNotExists(c.majorOid, c.kind) ?: continue

          // A table's columns are marked pending when it becomes current and are pruned after all
          // rows are read.
          major.columns.markChildrenAsSyncPending()
          touchedMajors.add(major)
        }
        val oldColumn = major.columns.find { it.position == c.position }
        // The same position with a new name is recorded as a rename under the table oid and
        // position. For example position 2 changing from "a" to "b" records RenameInfo("a", "b").
        if (oldColumn != null && oldColumn.name != c.name) {
          renameHandlingRequests.get(major.objectId)[c.position.toLong()] = RenameInfo(oldColumn.name, c.name)
        }
        major.columns.renewAt(c.position, c.name)
      }
      // drop dangling columns
      for (touchedMajor in touchedMajors) {
        touchedMajor.columns.removeSyncPendingChildren()
        touchedMajor.columns.sort()
      }
    }

    private fun finalizeLevel1Action(schema : RsSchema, modifiedSchema : RsSchema) {
      schema.lastIntrospectionLevel = Level.L1
      // A null introspection xid is stored as 0.
      schema.lastIntrospectionL1Xid = introspectionXid ?: 0L
      schema.lastIntrospectionLocalTimestamp = introspectionLocalTimestamp
    }
  }

  /**
   * Level-one retriever for external schemas. It works on schema names, not oids, and syncs table
   * and column names only.
   */
  inner class ExternalSchemaL1Retriever(
    tran: DBTransaction,
    database: RsDatabase,
    schemasToIntrospect: List<RsExternalSchema>
  ) : AbstractDatabaseSchemasRetriever<RsDatabase, RsExternalSchema>(tran, database, schemasToIntrospect) {

    /**
     * Schema name to schema, in the order given.
     */
    private val schemasIdx: MutableMap<String, RsExternalSchema>
    private val introspectionLocalTimestamp: Instant
    internal val majorEffects: Long2ObjectAutoMap<RsExternalSchemaEffect>
    private val affectedMajorObjects: MutableSet<BasicModMultiLevelObject>

    init {
      schemasIdx = LinkedHashMap()
      affectedMajorObjects = HashSet()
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

        setQueryParameter("schema_ids", schemaIds)
        setQueryParameter("schema_names", schemaNames)
        setQueryParameter("database_name", database.name)
      }

      trace { context -> context.trace("L1 External Schemas Retriever initializing") }
    }

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> = affectedMajorObjects

    override fun process() {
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

      var curSchema: RsExternalSchema? = null
      var curEffect: RsExternalSchemaEffect? = null
      // All external table families are marked pending before the rows are read, and any table not
      // returned is removed at the end.
      model.modify(RsRoot::class.java, ModelModifier { _ ->
        val families = schemas.map { it.externalTables }
        families.forEach { it.markChildrenAsSyncPending() }

        performQueryHandleEachRow(queries.listAllExternalMajorNames) { m: RsIntroQueries.OneExternalTableNameDescriptor ->

          if (m.schemaName != curSchema?.name) {
            // The schema is looked up again only when the name changes, and an unknown name
            // throws.
            curSchema = schemasIdx[m.schemaName] ?: errorSchemaNotExists(m.schemaName)
            curEffect = majorEffects.get(curSchema!!.objectId)
          }

          // Tables are found or created by name, and the pending mark is cleared so the table is
          // kept.
          val table = curSchema!!.externalTables.createOrGet(m.name)
          table.resetSyncPending()
          if (table == null) return@performQueryHandleEachRow
          table.setDetailsLevel(Level.L1)
          affectedMajorObjects.add(table)

          curEffect!!.include(table)
        }

        families.forEach { f ->
          f.removeSyncPendingChildren()
          f.sort()
        }
      })
    }

    private fun errorSchemaNotExists(schemaName: String?): Nothing {
      throw IllegalStateException("There's an object from schema [" + schemaName + "], but the schema was not in where clause")
    }

    private fun warnExternalTableNotExists(name: String?): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the external table [" + name + "], but the table is not found in the model"))
      return null
    }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")

      // Column names are fetched before the model modification.
      val columns = performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveExternalColumnNames)

      val touchedMajors = ArrayList<RsExternalTable>()

      model.modify(RsRoot::class.java, ModelModifier { _ ->
        var curSchema: RsExternalSchema? = null
        var curMajor: RsExternalTable? = null

        for (c in columns) {
          if (c.schemaName != curSchema?.name) {
            curSchema = schemasIdx[c.schemaName] ?: errorSchemaNotExists(c.schemaName)
          }
          if (c.tableName != curMajor?.name) {
            // A column row for an unknown table logs a warning and is skipped.
            curMajor = curSchema.externalTables.get(c.tableName) ?: warnExternalTableNotExists(c.tableName) ?: continue
            curMajor.columns.markChildrenAsSyncPending()
            touchedMajors.add(curMajor)
          }

          // Each column is renewed at its position with its current name.
          curMajor.columns.renewAt(c.position, c.name)
        }

        for(major in touchedMajors) {
          major.columns.removeSyncPendingChildren()
          major.columns.sort()
        }
      })
    }

    private fun finalizeLevel1() {
      reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")

      for (s in schemas) {
        val effect = majorEffects.get(s.objectId)

        if (effect.something) affectedSchemas.add(s)

        // Records level one and this retriever's start time on each schema.
        model.modify(s, RsExternalSchema::class.java, ModelModifier { _ ->
          s.lastIntrospectionLevel = Level.L1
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

  /**
   * Level-one retriever for shared schemas, keyed by schema name. It loads shared table names,
   * shared function names with arguments, and column names.
   */
  inner class SharedSchemaL1Retriever(
    tran: DBTransaction,
    database: RsSharedDatabase,
    schemasToIntrospect: List<RsSharedSchema>
  ) : AbstractDatabaseSchemasRetriever<RsSharedDatabase, RsSharedSchema>(tran, database, schemasToIntrospect) {

    private val schemasIdx: MutableMap<String, RsSharedSchema>
    private val introspectionLocalTimestamp: Instant
    /**
     * Effects are keyed by schema name and created on first use by getOrPut.
     */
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
        // SHARING comes from the companion's system schema name.
        setQueryParameter("SHARING", RsIntrospector.sharingSystemSchemaName)
      }

      trace { context -> context.trace("L1 Shared Schemas Retriever initializing") }
    }

    fun affectedMajorObjects(): Set<BasicModMultiLevelObject> = affectedMajorObjects

    override fun process() {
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

      // These references let both modifier calls share the current schema and effect.
      val curSchema = Ref.ObjectRef<RsSharedSchema?>()
      val curEffect = Ref.ObjectRef<RsSharedSchemaEffect?>()
      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveMajorTables(curSchema, curEffect, root) })

      // Reset between tables and functions so the first function row looks its schema up afresh.
      curSchema.element = null
      curEffect.element = null

      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveMajorFunctions(curSchema, curEffect, root) })

      curSchema.element = null
    }


    private fun errorSchemaNotExists(schemaName: String?): Nothing {
      throw IllegalStateException("There's an object from schema [" + schemaName + "], but the schema was not in where clause")
    }

    private fun warnSharedTableNotExists(name: String?): Nothing? {
      log.warn(IllegalStateException("There are subobjects of the shared table [" + name + "], but the table is not found in the model"))
      return null
    }

    private fun retrieveMinorNames() {
      reportRetrieving("Minor names", "introspection.retrieve.minorObjectNames")
      // Data-catalog sharing uses a different column query; every other sharing type uses the
      // simple one.
      val columns =
          if (database.sharedDatabaseType != RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG) {
            performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveSharedColumnNamesL1Simple)
          } else {
            performQueryForList<RsIntroQueries.OneExternalColumnName>(queries.retrieveSharedColumnNamesL1ViaDataCatalog)
          }

      val touchedMajors: MutableList<RsSharedTable> = arrayListOf()

      model.modify(RsRoot::class.java) {
        var curSchema: RsSharedSchema? = null
        var sharedTable: RsSharedTable? = null
        for (c in columns) {
          if (c.schemaName != curSchema?.name) {
            curSchema = schemasIdx[c.schemaName] ?:
                        throw errorSchemaNotExists(c.schemaName)
          }
          if (c.tableName != sharedTable?.name) {
            // A column row for an unknown shared table logs a warning and is skipped.
            sharedTable = curSchema.sharedTables.get(c.tableName) ?: warnSharedTableNotExists(c.tableName)
                          ?: continue

            touchedMajors += sharedTable
            sharedTable.columns.markChildrenAsSyncPending()
          }

          sharedTable.columns.renewAt(c.position, c.name)
        }
        for (touched in touchedMajors) {
          touched.columns.removeSyncPendingChildren()
          touched.columns.sort()
        }
      }
    }

    private fun finalizeLevel1() {
        reportStatusMessage("Finalizing level 1", "introspection.report.status.finishingTheSchema.L1")
        for (s in schemas) {
          // getOrPut makes sure every schema has an effect, which traceEffects relies on when it
          // uses !!.
          val effect = majorEffects.getOrPut(s.name) { RsSharedSchemaEffect() }
          if (effect.something) affectedSchemas += s
          model.modify(s, RsSharedSchema::class.java) {
            s.lastIntrospectionLevel = Level.L1
            s.lastIntrospectionLocalTimestamp = introspectionLocalTimestamp
          }
        }
        traceEffects()
    }

    private fun traceEffects() {
      // The table is built only while tracing is on.
      if (tracing) {
        val tt = TextTable(
            TextTable.Column("Schema") { s: RsSharedSchema -> s.name },
            TextTable.Column("SharedTables") {  s: RsSharedSchema -> this@SharedSchemaL1Retriever.majorEffects[s.name]!!.compactInfo },
            TextTable.Column("SharedFunctions") { s: RsSharedSchema -> this@SharedSchemaL1Retriever.majorEffects[s.name]!!.compactInfo })
        trace("Level 1 affected major objects:\n" +
                tt.processContent(schemas))
      }
    }

    /**
     * Syncs shared table names across all schemas: families are marked pending, rows create or
     * reuse tables by name, and tables not returned are removed.
     */
    private fun retrieveMajorTables(curSchema: Ref.ObjectRef<RsSharedSchema?>, curEffect: Ref.ObjectRef<RsSharedSchemaEffect?>, root: RsRoot) {
      val families: Array<ModFamily<*>> = schemas.map { it.sharedTables }.toTypedArray()
      for (t in families) {
        t.markChildrenAsSyncPending()
      }

      performQueryHandleEachRow(queries.listSharedTableNames) { majorName ->
        if (majorName.schemaName != curSchema.element?.name) {
          curSchema.element = schemasIdx[majorName.schemaName] ?: throw errorSchemaNotExists(majorName.schemaName)
          curEffect.element = majorEffects.getOrPut(curSchema.element!!.name) { RsSharedSchemaEffect() }
        }
        curSchema.element!!.sharedTables.createOrGet(majorName.name).apply {
          resetSyncPending()
        }?.let {
          // Each returned table is marked as detailed to level one and counted in its schema's
          // effect.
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

    /**
     * Syncs shared functions the same way as tables, and also rebuilds each function's arguments
     * from its row.
     */
    private fun retrieveMajorFunctions(curSchema: Ref.ObjectRef<RsSharedSchema?>, curEffect: Ref.ObjectRef<RsSharedSchemaEffect?>, root: RsRoot) {
      val families: Array<ModFamily<*>> = schemas.map { it.sharedFunctions }.toTypedArray()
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

          // Arguments are marked pending, renewed by position, and any extra old ones are removed.
          arguments.markChildrenAsSyncPending()
          processSharedFunctionArguments(arguments, majorName)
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

  companion object {

    // ASCII record separator
    const val ARRAY_DELIMITER = "\u001e"
    /**
     * Default system schema for sharing queries.
     */
    private const val PG_CATALOG = "pg_catalog";
    private const val OID = "oid"
    private const val ID = "id"
    /**
     * Exposed as a plain static field for JVM callers.
     */
    @JvmField
    val QUERIES = RsIntroQueries(Scriptum.of(RsIntroQueries::class.java))
    /**
     * Nature values passed to the base introspector.
     */
    private val MY_NATURE = object : BaseIntrospector.Nature("Redshift", "redshift", "template1") {
    }
    /**
     * Mutable only through setSystemSchema. Retrievers read it when they set the SHARING
     * parameter.
     */
    private var sharingSystemSchemaName = PG_CATALOG

    /**
     * "oid" when the sharing schema is pg_catalog, compared without regard to case, and "id"
     * otherwise.
     */
    private val dbIdColumnName: String get() = if (PG_CATALOG.equals(sharingSystemSchemaName, true)) OID else ID

    @TestOnly
    fun setSystemSchema(name: String?) {
      // null restores the pg_catalog default.
      sharingSystemSchemaName = name ?: PG_CATALOG
    }

  }
}
