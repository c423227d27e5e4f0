// The start's `explain` subcommand: runs EXPLAIN QUERY on the server and prints the builder's raw plan text.
import com.intellij.database.dialects.postgresbase.plan.PgBaseRawPlanData
import com.intellij.database.dialects.redshift.plan.RsPlanModelBuilder
import java.sql.DriverManager

fun runExplain(url: String, query: String) {
  val rows = ArrayList<String>()
  DriverManager.getConnection(url).use { connection ->
    connection.createStatement().use { statement ->
      statement.executeQuery("EXPLAIN $query").use { rs ->
        while (rs.next()) rows.add(rs.getString(1))
      }
    }
  }
  val builder = RsPlanModelBuilder()
  // The rows are handed to the builder directly. Nothing prints when it reports no raw data.
  builder.myData = PgBaseRawPlanData(rows)
  if (builder.hasRawData()) println(builder.getRawData())
}
