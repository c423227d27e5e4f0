package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.postgresbase.introspector.IntroModeCtx
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.parseArrayOfStrings
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsGroup
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.dialects.redshift.model.RsUser
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.properties.Level
import com.intellij.database.util.common.Long2ObjectAutoMap
import com.intellij.openapi.util.text.StringUtil
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.time.Instant

class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  data class MatViewL1Info(
    val name: String,
    val schemaName: String
  )

  companion object {
    @JvmField
    val QUERIES = RsIntroQueries()
  }

  private inner class ExternalSchemaRetriever(tran: DBTransaction, schema: RsExternalSchema) : BaseNativeIntrospector.AbstractMultiLevelSchemaRetriever<RsExternalSchema>(tran, schema) {
    /**
     * External schemas are always introspected in full, never incrementally.
     */
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: RsExternalSchema, level: Level): Boolean = false

    override fun processPreliminaryPhase() {
      if (mode.fragment) return
      // no preliminary actions are needed for external schemas
    }

    override fun retrieveMainContent() {
      reportIntrospecting("Introspecting external schema ${schema.name}", "introspector.progress.status.external.schema", schema.name)
      prepareParameters()
      retrieveExternalTables()
      retrieveExternalTablesColumns()
    }

    override fun processLevel2Imp() {
      prepareParameters()
      retrieveExternalTables()
      retrieveExternalTablesColumns()
      // The level and timestamp are set only after both queries finish.
      schema.lastIntrospectionLevel = Level.L2
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun processLevel3Imp() {
      // Level 3 needs no extra queries. It only records the level and timestamp.
      schema.lastIntrospectionLevel = Level.L3
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
    }

    override fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      reportIntrospecting("Introspecting external schema ${schema.name}", "introspector.progress.status.external.schema", schema.name)
      reportIntrospectingSchema(schema.name, mode)
      prepareParameters()
      this.fragmentKind = fragmentKind
      this.fragmentNames = fragmentNames
      // The name filter must be in parametersMap before the two queries run. prepareParameters is
      // called first so it does not replace the filter.
      parametersMap["f_names"] = fragmentNames
      retrieveExternalTables()
      retrieveExternalTablesColumns()
    }

    private fun retrieveExternalTables() {
      reportRetrieving(ObjectKind.FOREIGN_TABLE)
      model.modify(schema, RsExternalSchema::class.java) { externalSchema ->
        val tables = externalSchema.externalTables
        // Each table the query returns is renewed and loses its pending mark. Tables no longer on
        // the server stay pending and are removed after the query.
        tables.markChildrenAsSyncPending()
        tran.performQueryHandleEachRow(QUERIES.retrieveExternalTables) { t: RsIntroQueries.OneExternalTable ->
          tables.renew(t.table_name)
        }
        tables.removeSyncPendingChildren()
        tables.sort()
      }
    }

    private fun retrieveExternalTablesColumns() {
      reportRetrieving(ObjectKind.COLUMN)
      model.modify(schema, RsExternalSchema::class.java) { externalSchema ->
        tran.performQueryHandleEachRow(QUERIES.retrieveExternalTablesColumns) { c: RsIntroQueries.OneExternalColumn ->
          val table = externalSchema.externalTables[c.table_name] ?: return@performQueryHandleEachRow
          table.columns.renew(c.column_name)
        }
      }
    }

    private fun toRsProperties(properties: List<Pair<String, String>>): List<String> {
      // Renders each pair as 'key'='value', for example ("a","1") becomes 'a'='1'. Quotes inside
      // values are not escaped.
      return properties.map { "'${it.first}'='${it.second}'" }
    }
  }

  private fun getProperty(properties: List<Pair<String, String>>, key: String): String? = properties.find { it.first == key }?.second
  /**
   * Splits a brace-wrapped map text such as {a:"x",b:"y"} into key/value pairs, for example
   * [("a","x"), ("b","y")]. Commas and colons inside quotes do not split. Null input gives an
   * empty list, and an entry that does not split into exactly two parts is dropped.
   */
  private fun parseProperties(properties: String?): List<Pair<String, String>> {
    val clear = properties?.trimStart('{')?.trimEnd('}')
    if (clear == null) return emptyList()
    return StringUtil.splitHonorQuotes(clear, ',').asSequence()
      .map { StringUtil.splitHonorQuotes(it, ':') }
      .filter { it.size == 2 }
      .map { StringUtil.unquoteString(it.first()) to StringUtil.unquoteString(it.last()) }
      .toList()
  }

  private fun stepUsers(trans: DBTransaction, add: IntroModeCtx) {
    retrieveUsers(trans)
  }

  private fun stepGroups(trans: DBTransaction, add: IntroModeCtx) {
    with(add.guidanceForOthers) {
      retrieveGroups(trans, detectDropped, loadNew)
    }
  }

  private fun fillUser(users: ModNamingIdentifyingFamily<RsUser>, user: RsIntroQueries.OneUser) {
    val u = users.renew(user.user_id, user.user_name)
    u.superRole = user.is_super
    u.createDb = user.can_createdb
    // A null limit is stored as -1.
    u.connectionLimit = user.conn_limit ?: -1L
    // The server reports a password without expiry as "infinity", which is stored as null.
    u.validUntil = if (user.valid_until == "infinity") null else user.valid_until
    // config entries come as one string separated by the record separator character
    u.config = if (user.config == null || user.config.isEmpty()) emptyList() else parseArrayOfStrings(user.config, "\u001E").toList()
  }

  private fun modifyUsers(tran: DBTransaction, root: RsRoot) {
    val users = root.users
    users.markChildrenAsSyncPending()
    continueOnDbError {
      tran.performQueryHandleEachRow(QUERIES.retrieveUsers) { user: RsIntroQueries.OneUser -> fillUser(users, user) }
    }
    // All users are marked pending first, so any user the query did not return, including after a
    // swallowed error, is removed here.
    users.removeSyncPendingChildren()
    users.sort()
  }

  private fun fillGroup(groups: ModNamingIdentifyingFamily<RsGroup>, g: RsIntroQueries.OneGroup) {
    groups.renew(g.grosysid, g.groname).also { group ->
      group.memberIds = g.grolist?.asList() ?: emptyList()
    }
  }


  private fun modifyGroups(tran: DBTransaction, detectDropped: Boolean, loadNew: Boolean, root: RsRoot) {
    val groups = root.groups
    groups.markChildrenAsSyncPending()
    continueOnDbError {
      // Every group starts as sync-pending. With detectDropped off, the ids are not checked here,
      // so only groups renewed by the loadNew query survive the removal below.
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
    // This runs even when continueOnDbError swallowed a failure. Groups that were still pending at
    // that point are removed too.
    groups.removeSyncPendingChildren()
    groups.sort()
  }

  private inner class RegularSchemaL1Retriever(introspectionLocalTimestamp: Instant, mode: IntrospectionMode) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever() {

    private val affectedMajorObjects = HashSet<BasicModMultiLevelObject>()

    private val introspectionLocalTimestamp: Instant = introspectionLocalTimestamp

    /**
     * Builds an effect on first access for an id. If schemasIdx has no entry for that id, the
     * effect receives null.
     */
    private val majorEffects: Long2ObjectAutoMap<RsSchemaEffect> = Long2ObjectAutoMap { id -> RsSchemaEffect(schemasIdx[id]) }

    private val schemasIdx = Long2ObjectOpenHashMap<RsSchema>()

    private val mode: IntrospectionMode = mode
  }
}
