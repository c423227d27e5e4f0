// The start's `introspect` subcommand.

fun runIntrospect(url: String, user: String?) {
  notInBuild("introspect")
}
