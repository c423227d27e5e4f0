// The start's `introspect` subcommand: reads the database at the JDBC URL (as USER, if given) through the introspector
// that RsIntrospector.Factory makes, fully, into a fresh Redshift model, then the shared databases that it lists, and prints the model.
import com.intellij.database.Dbms
import com.intellij.database.dialects.redshift.introspector.RsIntrospector
import com.intellij.database.dialects.redshift.model.RsRoot
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.model.ModelFactory
import java.sql.DriverManager
import java.util.Properties

fun runIntrospect(url: String, user: String?) {
  val properties = Properties()
  if (user != null) properties["user"] = user
  DriverManager.getConnection(url, properties).use { connection ->
    val context = DBIntrospectionContext(connection, false)
    val introspector = RsIntrospector.Factory().createIntrospector(context, Dbms.REDSHIFT, ModelFactory { newRedshiftModel().root })
    // With no model and no scope given, the first pass reads the whole database into a new model.
    val root = introspector.introspect(null, null, null) as RsRoot
    // as the host does for the namespaces a user picks: the listed shared databases are read too
    if (root.sharedDatabases.any()) introspector.introspect(root, root.sharedDatabases.toList(), null)
    printElement(root)
    // Errors that introspection tolerated go to stderr after the model.
    for (e in context.errors) System.err.println("tolerated: ${e.message}")
  }
}
