// Stand-in for the host's asJBIterable: views a Kotlin iterable as a JBIterable.
package com.intellij.util.containers

fun <T> Iterable<T>.asJBIterable(): JBIterable<T> = JBIterable.from(this)
