// Stand-in for the host's BaseIntrospector: what every introspector has: its context, the query parameters, running
// queries on a transaction, tolerating and reporting database errors, tracing and progress.
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Version
import java.util.function.BiConsumer
import java.util.function.Consumer

abstract class BaseIntrospector(
  protected val context: DBIntrospectionContext,
  nature: Nature,
  val dbms: Dbms,
  protected val modelFactory: ModelFactory,
) : DBIntrospector {

  /** The name of the database system, its id and the database that connections go to when no other is given. */
  open class Nature(name: String, id: String, defaultDatabase: String)

  /** Values of the named query parameters, for every query this introspector runs. */
  val parametersMap: MutableMap<String, Any?> = HashMap()

  lateinit var serverVersion: Version
    protected set

  /** Whether the whole model is being introspected (no namespaces were named). */
  var fullIntrospection: Boolean = true
    protected set

  val errorSink: BiConsumer<Any?, DBException> = BiConsumer { _, e -> context.error(e) }

  val tracing: Boolean
    get() = context.isTracing

  val log: Log = Log()

  inner class Log {
    fun warn(e: Throwable) = logWarn(e.toString())
  }

  fun setQueryParameter(name: String, value: Any?) {
    parametersMap[name] = value
  }

  fun trace(message: String) {
    context.trace(message)
  }

  fun trace(action: Consumer<DBIntrospectionContext>) {
    if (tracing) action.accept(context)
  }

  fun logWarn(message: String) {
    context.warn(message)
  }

  /** Errors that come from missing privileges or from catalog objects an older server lacks. */
  open fun ignoreThisDbException(e: DBException): Boolean = e.sqlState in EXPECTED_SQL_STATES

  /** Runs the action; a database error it raises is reported to the error sink and the introspection goes on. */
  fun continueOnDbError(action: Runnable) {
    try {
      action.run()
    }
    catch (e: DBException) {
      val expected = ignoreThisDbException(e)
      val message = "${if (expected) "Expected" else "Unexpected"} DB error ${e.vendorErrorCode} encountered (and ignored). Exception message: ${e.message}"
      if (expected) trace(message) else logWarn(message)
      errorSink.accept(null, e)
    }
  }

  fun reportRetrieving(what: String, key: String) {
    context.report("Retrieving $what")
    trace("$key: $what")
  }

  fun reportStatusMessage(message: String, key: String) {
    context.report(message)
    trace("$key: $message")
  }

  fun doSectionWithStatus(section: String, message: String, report: Boolean, status: String, action: Runnable) {
    if (report) context.report(status)
    trace("$section: $message")
    val start = System.nanoTime()
    action.run()
    trace("$section: done in ${(System.nanoTime() - start) / 1_000_000} ms")
  }

  fun <T> performQuery(tran: DBTransaction, query: SqlQuery<T>): T = performQuery(tran, query, parametersMap)

  fun <T> performQuery(tran: DBTransaction, query: SqlQuery<T>, parameters: Map<String, Any?>): T {
    if (tracing) trace("query: ${query.text.lineSequence().firstOrNull { it.isNotBlank() }?.trim()} ...")
    return tran.execute(query, parameters)
  }

  @JvmName("performQueryOn")
  fun <T> DBTransaction.performQuery(query: SqlQuery<T>): T = performQuery(this, query)

  fun <T> DBTransaction.performQueryHandleEachRow(query: SqlQuery<out List<T>>, action: Consumer<in T>) {
    performQuery(this, query).forEach { action.accept(it) }
  }

  companion object {
    private val EXPECTED_SQL_STATES = setOf("42501", "42P01", "42883", "42703", "0A000")
  }
}
