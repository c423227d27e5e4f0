// Stand-in for the host's BaseIntrospectionFunctions: helpers that introspectors share.
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.util.Version
import it.unimi.dsi.fastutil.longs.LongSet

object BaseIntrospectionFunctions {
  /**
   * Publishes the server version for the query scripts: "MAJOR" and "MINOR" (the given ones when the server tells none)
   * and, for each build number of the range, "BUILD_n": whether the server's build is at least n.
   */
  @JvmStatic
  fun setMajorMinorVersionParameters(version: Version, major: Int, minor: Int, builds: IntRange, parameters: MutableMap<String, Any?>) {
    val parts = version.toString().split('.').mapNotNull { it.toIntOrNull() }
    parameters["MAJOR"] = parts.getOrNull(0) ?: major
    parameters["MINOR"] = parts.getOrNull(1) ?: minor
    val build = parts.getOrNull(2) ?: 0
    for (n in builds) parameters["BUILD_$n"] = build >= n
  }

  /** Drops the elements of the family whose object ids are not among the existent ones. */
  @JvmStatic
  fun dropUnexistentObjects(family: ModFamily<*>, existent: LongSet) {
    for (element in family.toList()) {
      if (element is BasicIdentifiedElement && element.objectId !in existent) (element as BasicModElement).drop()
    }
  }
}
