/*
 * Wraps a shared-schema L1 retriever as a no-argument function that runs its processInner.
 */
package com.intellij.database.dialects.redshift.introspector

internal class SharedSchemaL1RetrieverProcessInnerRef(private val receiver: RsIntrospector.SharedSchemaL1Retriever) : () -> Unit {
  override fun invoke() = receiver.processInner()
}
