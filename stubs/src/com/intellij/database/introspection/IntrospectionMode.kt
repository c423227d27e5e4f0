// Stand-in for the host's IntrospectionMode: how a schema is read: all of it, what changed since the last time, or
// only named objects (a fragment).
package com.intellij.database.introspection

enum class IntrospectionMode(val fragment: Boolean) {
  FULL(false),
  INCREMENT(false),
  FRAGMENT(true)
}
