package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.SchemaPortion
import com.intellij.database.dialects.postgresbase.introspector.IntroStep
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.add
import com.intellij.database.dialects.postgresbase.introspector.canCheckOutdated
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsModelHelper
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.RsSharedSchema
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.util.Version
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.containers.asJBIterable
import kotlin.jvm.JvmField
import org.jetbrains.annotations.TestOnly

class RsIntrospector(context : DBIntrospectionContext, modelFactory : ModelFactory) : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>(context, MY_NATURE, Dbms.REDSHIFT, modelFactory) {

  @Override
  override fun initConnectionRelatedState() {
    super.initConnectionRelatedState()
    // The server version is published into parametersMap as major/minor parameters for the query
    // scripts, with 1, 0 and the range 44126..44126 as the bounds.
    BaseIntrospectionFunctions.setMajorMinorVersionParameters(serverVersion, 1, 0, 44126..44126, parametersMap)
  }

  @Override
  override fun createNativeRetriever(transaction : DBTransaction, database: PgBaseLikeDatabase): MyNativeRetriever {
    return MyNativeRetriever(transaction, database)
  }

  @Override
  override fun createDatabaseLister(): DatabaseLister {
    return object : DatabaseLister() {}
  }

  /**
   * Shared databases are taken only from the given namespaces and appended after the local ones.
   * When namespaces is null, only the local list is returned.
   */
  override fun getDatabasesToIntrospect(tran : DBTransaction, namespaces: Collection<BasicNamespace>?) : Iterable<PgBaseLikeDatabase> {
    val localDatabases = super.getDatabasesToIntrospect(tran, namespaces)
    val sharedDatabases = namespaces?.filterIsInstance<RsSharedDatabase>()?.asJBIterable()
    if (sharedDatabases == null)
      return localDatabases
    // The shared databases are introspected in this transaction before they are handed back
    // alongside the local ones.
    introspectNamespacesInTran(tran, sharedDatabases)
    return localDatabases.asJBIterable().append(sharedDatabases)
  }

  protected inner class MyNativeRetriever(tran : DBTransaction, database: PgBaseLikeDatabase) : NativeRetriever(tran, database) {

  }

  /**
   * Wraps the transaction id expression tx as
   * pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(tx))), so a numeric id is passed to age as
   * an xid; tx is inserted verbatim as SQL.
   */
  fun generateDbAge(tx : String): String {
    return "$PG_CATALOG.age($PG_CATALOG.xidin($PG_CATALOG.int8out($tx)))"
  }

  class Factory : DBIntrospector.Factory {

    /**
     * Every server version is accepted.
     */
    override fun isSupported(version: Version): Boolean {
      return true
    }

    override fun isIncremental(): Boolean {
      return true
    }

    override fun createIntrospector(context: DBIntrospectionContext, dbms: Dbms, modelFactory : ModelFactory): DBIntrospector {
      return RsIntrospector(context, modelFactory)
    }

    override fun getVersion(kind: ObjectKind): Int {
      return VERSION.get(kind)
    }

    @Override
    override fun isOutdatedCheckSupported(e: BasicElement?): Boolean {
      return canCheckOutdated(e)
    }

    /**
     * Both capabilities come from registry flags and are read on each call, so toggling a flag
     * takes effect without a restart.
     */
    fun getSupportsFragmentIntrospection() = Registry.`is`("database.introspection.redshift.is.enable.fragment")

    fun getSupportsMultilevelIntrospection() = Registry.`is`("database.introspection.redshift.is.enable.levels")

    override fun supportsFragmentIntrospection(): Boolean = getSupportsFragmentIntrospection()

    override fun supportsMultilevelIntrospection(): Boolean = getSupportsMultilevelIntrospection()

    object VERSION : PerObjectVersion() {
    }

  }

  /**
   * Permissions are read after the base settings, so USER_EXT is in parametersMap before later
   * steps use it.
   */
  override fun retrieveSettings(transaction: DBTransaction) {
    super.retrieveSettings(transaction)
    retrievePermissions(transaction)
  }

  /**
   * Users are added at position 60 and groups at 70, so groups load after users. On a full
   * introspection groups detect dropped entries; otherwise only new groups are loaded.
   */
  override fun steps(trans: DBTransaction): List<IntroStep> {
    return super.steps(trans).add(60) { retrieveUsers(trans) }.add(70) { retrieveGroups(trans, fullIntrospection, !fullIntrospection) }
  }

  private fun retrievePermissions(tran : DBTransaction) {
    // A failing permissions query is tolerated, and USER_EXT then stays unset.
    continueOnDbError {
      val perm = performQuery(tran, queries.retrievePermissions)
      parametersMap["USER_EXT"] = perm.user_ext
    }
  }

  private fun retrieveUsers(tran: DBTransaction) {
    // The delimiter must be set before loadUsers runs, because the user query splits array values
    // on it.
    setQueryParameter("array_delimiter", ARRAY_DELIMITER)
    inModel { root: RsRoot ->
      loadUsers(tran, root)
    }
  }

  private fun retrieveGroups(tran: DBTransaction, detectDropped: Boolean, loadNew: Boolean) {
    inModel { root: RsRoot ->
      loadGroups(tran, root, detectDropped, loadNew)
    }
  }

  /**
   * Only RsSharedDatabase and RsDatabase are expected; any other class fails fast.
   */
  override fun createDatabaseRetriever(transaction: DBTransaction, database: PgBaseLikeDatabase): BaseDatabaseRetriever {
    return when (database) {
      is RsSharedDatabase -> SharedDatabaseRetriever(transaction, database)
      is RsDatabase -> MyDatabaseRetriever(transaction, database)
      else -> throw AssertionError("unexpected database: ${database.javaClass}")
    }
  }

  /**
   * RsExternalSchema and RsSharedSchema are checked before RsSchema, so each gets its own
   * retriever.
   */
  override fun createSchemaRetriever(transaction: DBTransaction, schema: PgBaseLikeSchema): AbstractSchemaRetriever {
    return when (schema) {
      is RsExternalSchema -> ExternalSchemaRetriever(transaction, schema)
      is RsSharedSchema -> SharedSchemaRetriever(transaction, schema)
      is RsSchema -> MySchemaRetriever(transaction, schema)
      else -> throw AssertionError("unexpected schema: ${schema.javaClass}")
    }
  }

  /**
   * Shared databases are returned as one portion unchanged. Regular databases are split so that
   * RsSchema and RsExternalSchema never share a portion; schemas of any other class are dropped,
   * and empty groups produce no portion, so an empty input yields an empty list.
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
   * Shared databases may hold only RsSharedSchema; regular databases must hold a single class per
   * portion, either all RsSchema or all RsExternalSchema, matching how
   * distributeSchemasForLevelOneIntrospection splits them. An empty portion of a regular database
   * falls through to RegularSchemaL1Retriever.
   */
  override fun createLevelOneRetrieverForPortion(transaction: DBTransaction, portion: SchemaPortion<out PgBaseLikeDatabase, out PgBaseLikeSchema>): AbstractDatabaseSchemasRetriever {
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
        // first is non-null here because the map body runs only when the list has at least one
        // element.
        throw AssertionError("portion contains mixed schema classes: ${first!!.javaClass} and ${it.javaClass}")
      }
      it
    }
    return RegularSchemaL1Retriever(transaction, database, schemas)
  }

  override fun getQueries(): RsIntroQueries {
    return QUERIES
  }

  override fun getHelper(): PgBaseModelHelper {
    return RsModelHelper
  }

  companion object {

    // ASCII record separator
    const val ARRAY_DELIMITER = "\u001e"
    private const val PG_CATALOG = "pg_catalog";
    private const val OID = "oid"
    private const val ID = "id"
    @JvmField
    val QUERIES = RsIntroQueries(Scriptum.of(RsIntroQueries::class.java))
    private val MY_NATURE = object : BaseIntrospector.Nature("Redshift", "redshift", "template1") {
    }
    private var sharingSystemSchemaName = PG_CATALOG

    /**
     * The id column is oid when the sharing system schema is pg_catalog, compared ignoring case,
     * and id otherwise.
     */
    private val dbIdColumnName: String get() = if (PG_CATALOG.equals(sharingSystemSchemaName, true)) OID else ID

    @TestOnly
    fun setSystemSchema(name: String?) {
      // A null name restores the default.
      sharingSystemSchemaName = name ?: "pg_catalog"
    }

  }
}
