// Stand-in for the host's Long2ObjectAutoMap: a long-keyed map that creates the value of a missing key on first get.
package com.intellij.database.util.common

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap

class Long2ObjectAutoMap<V>(private val factory: (Long) -> V) : Long2ObjectOpenHashMap<V>() {
  override fun get(k: Long): V = super.get(k) ?: factory(k).also { put(k, it) }
}
