// The start: does the host's part for each of the Redshift dialect's commands, and no more.
import kotlin.system.exitProcess

private const val USAGE = """usage: RsStart parse FILE.sql
       RsStart build FILE.sql
       RsStart introspect JDBC-URL [USER]
       RsStart explain JDBC-URL QUERY"""

fun main(args: Array<String>) {
  val command = args.firstOrNull()
  val rest = args.drop(1)
  when {
    command == "parse" && rest.size == 1 -> runParse(rest[0])
    command == "build" && rest.size == 1 -> runBuild(rest[0])
    // USER is optional, so one or two arguments are accepted.
    command == "introspect" && rest.size in 1..2 -> runIntrospect(rest[0], rest.getOrNull(1))
    command == "explain" && rest.size == 2 -> runExplain(rest[0], rest[1])
    else -> {
      System.err.println(USAGE)
      // An unknown command or a wrong argument count exits with status 2.
      exitProcess(2)
    }
  }
}
