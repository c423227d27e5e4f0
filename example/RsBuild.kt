// The start's `build` subcommand.

fun runBuild(path: String) {
  notInBuild("build")
}
