// Stand-in for the host's SqlDefinitionExStubElementType: makes the stubbed definition type of a name (one per name).
package com.intellij.sql.psi.stubs.elementTypes;

import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

public final class SqlDefinitionExStubElementType {
  private SqlDefinitionExStubElementType() {
  }

  public static @NotNull SqlDefinitionStubElementType getDefinitionType(@NotNull String name, @NotNull SqlReferenceElementType referenceType) {
    return SqlTokenRegistry.getCompositeType(name, n -> new SqlDefinitionStubElementType(n, referenceType));
  }
}
