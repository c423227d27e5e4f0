// Stand-in for the host's SqlDefinitionStubElementType: the element type of a stubbed definition statement, with the
// reference type of what it defines.
package com.intellij.sql.psi.stubs.elementTypes;

import com.intellij.psi.stubs.ObjectStubSerializer;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import org.jetbrains.annotations.NotNull;

public class SqlDefinitionStubElementType extends SqlCompositeElementType implements ObjectStubSerializer {
  private final SqlReferenceElementType myReferenceType;

  public SqlDefinitionStubElementType(@NotNull String debugName, @NotNull SqlReferenceElementType referenceType) {
    super(debugName);
    myReferenceType = referenceType;
  }
}
