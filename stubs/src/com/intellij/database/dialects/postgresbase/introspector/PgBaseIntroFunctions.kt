// Stand-in for the host's PostgreSQL-like introspection functions: reading types and string arrays from catalog text,
// and which elements can be checked for being outdated.
package com.intellij.database.dialects.postgresbase.introspector

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.types.DasType

/** Namespaces (databases, schemas) can be checked against the server for having changed since they were read. */
fun canCheckOutdated(e: BasicElement?): Boolean = e is BasicNamespace

/** The type that the server spells so. */
fun dasTypeOf(spec: String?): DasType = PropertyConverter.importDasType(spec ?: "", null)

/** The strings of a text that joins them with the delimiter. */
fun parseArrayOfStrings(text: String, delimiter: String): Array<String> = text.split(delimiter).toTypedArray()
