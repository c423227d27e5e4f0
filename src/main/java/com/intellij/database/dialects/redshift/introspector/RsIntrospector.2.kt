package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.IntroStep
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.introspector.add
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.redshift.model.RsDatabase
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.properties.references.BasicNameReference

class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  companion object {
    @JvmField
    val QUERIES: RsIntroQueries = RsIntroQueries()
  }

  protected inner class MyDatabaseRetriever(
    tran: DBTransaction,
    database: RsDatabase,
  ) : DatabaseRetriever(tran, database) {

    override fun beforeServerAndDatabaseObjectsRetrieval() {
      super.beforeServerAndDatabaseObjectsRetrieval()
      // The query parameter uses the database's real name, so queries that reference DATABASE_NAME
      // are scoped to this database.
      setQueryParameter("DATABASE_NAME", (database as RsDatabase).realName)
    }

    override fun steps(): List<IntroStep> {
      return super.steps()
        .add(1) { introspectDatabaseComment() }
        .add(50) { retrieveDatashares() }
    }

    /**
     * A failed comment query is tolerated, so introspection continues without a database comment.
     */
    private fun introspectDatabaseComment() = inDatabase {
      continueOnDbError {
        val dbComment = performQuery(QUERIES.databaseComment)
        it.comment = dbComment
      }
    }

    private fun retrieveDatashares() = inDatabase {
      val datashares = it.datashares
      // datashares not returned by the query are removed afterwards
      datashares.markChildrenAsSyncPending()
      continueOnDbError {
        performQueryHandleEachRow(QUERIES.retrieveDatashares) { d ->
          datashares.renew(d.datashare_id, d.datashare_name).let { datashare ->
            with(datashare) {
              isPublicAccessible = d.is_public_accessible
              // A datashare counts as ADX-managed only when the manager name is exactly "ADX"; any
              // other value, including null, gives false.
              isManagedByAdx = d.manager_name == "ADX"
            }
          }

        }
      }
      // Runs after the error-tolerant query block, so if that query fails, every datashare marked
      // above is removed too and the list ends up empty.
      datashares.removeSyncPendingChildren()
      datashares.sort()
    }

    override fun retrieveSchemas() {
      super.retrieveSchemas()
      // External schemas are retrieved after the regular schemas, so they refresh whenever schemas
      // do.
      retrieveExternalSchemas()
    }

    private fun retrieveExternalSchemas() = inDatabase {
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
            // Each option key is read from the parsed options; a key that is absent there is
            // passed to getProperty as missing.
            with(parseProperties(s.schema_options)) {
              iamRole = getProperty(this, "IAM_ROLE")
              region = getProperty(this, "REGION")
              uri = getProperty(this, "URI")
              port = getProperty(this, "PORT")
            }
            ownerRef = BasicNameReference.create(s.ownerName)
          }
        }
      }
      // Runs after the error-tolerant query block, so a failed query removes all previously known
      // external schemas.
      externalSchemas.removeSyncPendingChildren()
      externalSchemas.sort()

    }


  }

}
