// The start's `parse` subcommand.

fun runParse(path: String) {
  notInBuild("parse")
}
