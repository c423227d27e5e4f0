// The start's `explain` subcommand.

fun runExplain(url: String, query: String) {
  notInBuild("explain")
}
