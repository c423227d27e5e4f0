package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntrospector
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.dialects.redshift.model.RsSchema
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.properties.Level
import com.intellij.database.util.common.Long2ObjectAutoMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongSet
import java.time.Instant

public class RsIntrospector() : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {

  private inner class RegularSchemaL1Retriever() : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever() {

    private lateinit var introspectionLocalTimestamp : Instant

    private fun detectAndRemoveDroppedObjectsAction(
        schema : RsSchema, existentViews : LongSet, matViews : Set<MatViewL1Info>, schemaObjects : MutableMap<Char, MutableList<Long>>, it : RsSchema
    ) {
      // Runs before the tables and views are pruned, so any table that became a view is handled
      // while both collections still hold it.
      checkForTableToViewConversion(schema, existentViews)
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.tables, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'r'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.views, existentViews)
      for (matView in schema.matViews) {
        // Mat.views are matched by name and schema name rather than by oid, so one is dropped only
        // when matViews has no entry with the same name pair.
        if (!matViews.contains(MatViewL1Info(matView.name, schema.name))) matView.drop()
      }
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.defTypes, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'T'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.operators, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'O'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.aggregates, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'a'))
      BaseIntrospectionFunctions.dropUnexistentObjects(schema.routines, detectAndRemoveDroppedObjectsExistentFor(schemaObjects, 'R'))
    }

    private fun retrieveMajorNamesAction(matViews : Set<MatViewL1Info>, it1 : RsRoot) {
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
        // Only a null obj (a deferred view) skips this step. A failed renew would already have
        // failed on the non-null path.
        if (obj != null) {
          obj.detailsLevel = Level.L1
          affectedMajorObjects.add(obj)
          curEffect!!.include(obj)
        }
      }
      // views and mat.views both are stored in the same dictionary
      for (view in views) {
        val schema = schemasIdx.get(view.schemaId) ?: continue
        val obj = if (matViews.contains(MatViewL1Info(view.name, schema.name))) {
          schema.matViews.renew(view.oid, view.name)!!
        } else {
          schema.views.renew(view.oid, view.name)!!
        }
        obj.detailsLevel = Level.L1
        affectedMajorObjects.add(obj)
        // curEffect is the effect of the last schema seen in the query, not of this view's schema,
        // and it is null if the query returned no rows.
        curEffect!!.include(obj)
      }

      // Resetting forces the first argument row to look up its schema again instead of reusing the
      // schema left over from the major-name loop.
      curSchema = null
      performQueryHandleEachRow(queries.retrieveRoutineArgNames) { r ->
        if (curSchema == null || r.schemaId != curSchema!!.objectId) {
          curSchema = schemasIdx.get(r.schemaId) ?: errorSchemaNotExists(r.schemaId)
          curEffect = majorEffects.get(curSchema!!.objectId)
        }
        val routine = curSchema!!.routines.getByObjectId(r.majorOid)
        if (routine != null) {
          processArgs(ArgumentNameHolderWrapper(r), routine.arguments, routine) { null }
        }
        else {
          // Rows whose owner is not a routine are resolved as aggregates. A majorOid matching
          // neither one stops the whole introspection.
          val aggregate = curSchema!!.aggregates.getByObjectId(r.majorOid) ?: error(
            "Failed to process routine arguments - routine or aggregate with majorOid=${r.majorOid} not found"
          )
          processArgs(ArgumentNameHolderWrapper(r), aggregate.arguments, aggregate) { null }
        }
      }
    }

    private fun retrieveMinorNamesAction(columns : List<RsIntroQueries.OneColumnName>, touchedMajors : MutableList<PgBaseLikeTable>, it1 : RsRoot) {
      var curSchema : RsSchema? = null
      var major : PgBaseLikeTable? = null
      for (c in columns) {
        if (curSchema == null || c.schemaId != curSchema.objectId) {
          curSchema = schemasIdx.get(c.schemaId) ?: errorSchemaNotExists(c.schemaId)
        }
        // Columns must come grouped by major object. When the owner changes, its existing columns
        // are marked pending so that any column not renewed below is removed afterwards.
        if (major == null || c.majorOid != major.objectId) {
          major = when (c.kind) {
            'r' -> curSchema.tables.getByObjectId(c.majorOid)
            'v' -> {
              // A materialized view may have been stored among the mat.views while its columns are
              // still reported with kind 'v', so both collections are checked.
              curSchema.views.getByObjectId(c.majorOid) ?: curSchema.matViews.getByObjectId(c.majorOid)
            }
            'm' -> curSchema.matViews.getByObjectId(c.majorOid)
            else -> error(
              "Unexpected object kind '${c.kind}' found - expected 'r' (table), 'v' (view), or 'm' (materialized view)"
            )
          } ?: warnMajorObjectNotExists(c.majorOid, c.kind) ?: continue

          major.columns.markChildrenAsSyncPending()
          touchedMajors.add(major)
        }
        val oldColumn = major.columns.find { it.position == c.position }
        // A column whose position is unchanged but whose name differs is recorded as a rename,
        // keyed by the major object and the position.
        if (oldColumn != null && oldColumn.name != c.name) {
          renameHandlingRequests.get(major.objectId)[c.position.toLong()] = RenameInfo(oldColumn.name, c.name)
        }
        major.columns.renewAt(c.position, c.name)
      }
      // drop dangling columns
      for (it2 in touchedMajors) {
        it2.columns.removeSyncPendingChildren()
        // The sort runs after the removals, so renewAt can fill positions in any order.
        it2.columns.sort()
      }
    }

    private fun finalizeLevel1Action(schema : RsSchema, it1 : RsSchema) {
      schema.lastIntrospectionLevel = Level.L1
      // A null introspectionXid is stored as 0.
      schema.lastIntrospectionL1Xid = introspectionXid ?: 0L
      schema.lastIntrospectionLocalTimestamp = introspectionLocalTimestamp
    }

    private val affectedMajorObjects : HashSet<BasicModMultiLevelObject> = HashSet()

    private lateinit var schemasIdx : Long2ObjectOpenHashMap<RsSchema>

    private lateinit var majorEffects : Long2ObjectAutoMap<RsSchemaEffect>
  }
}
