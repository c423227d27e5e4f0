// Stand-in for the host's element search: finds the elements that rows of a query name, by name, in given families
// (of the schema searched).
package com.intellij.database.model

import com.intellij.database.model.families.ModNamingFamily

class ElementSearcher

@JvmName("byNameOf")
fun <T> ElementSearcher.byName(nameOf: T.() -> String?): NameLookup<T> = NameLookup { it.nameOf() }

fun <T> byName(searcher: ElementSearcher, nameOf: (T) -> String?): NameLookup<T> = NameLookup(nameOf)

class NameLookup<T>(private val nameOf: (T) -> String?) {
  fun <E> inFamilies(vararg families: ModNamingFamily<out E>): FamilyLookup<T, E> = FamilyLookup(nameOf, families.toList())
}

class FamilyLookup<T, E>(private val nameOf: (T) -> String?, private val families: List<ModNamingFamily<out E>>) {
  private var cache: MutableMap<String, E?>? = null

  /** Remembers each name's element once found, for lookups of many rows. */
  fun cache(): FamilyLookup<T, E> = also { cache = HashMap() }

  fun find(row: T): E? {
    val name = nameOf(row) ?: return null
    val cached = cache
    if (cached != null && cached.containsKey(name)) return cached[name]
    return families.firstNotNullOfOrNull { it[name] }.also { cached?.put(name, it) }
  }
}
