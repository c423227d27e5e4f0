// Stand-in for the host's stub registration helpers: registers a definition statement type's stub serializer.
package com.intellij.sql.dialects.base.psi.stubs

import com.intellij.psi.stubs.StubRegistry
import com.intellij.sql.psi.stubs.elementTypes.SqlDefinitionStubElementType

fun StubRegistry.registerDefinitionStub(type: SqlDefinitionStubElementType) {
  registerStubSerializer(type, type)
}
