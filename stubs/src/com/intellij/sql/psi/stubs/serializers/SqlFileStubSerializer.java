// Stand-in for the host's SqlFileStubSerializer: the stub serializer of an SQL file type.
package com.intellij.sql.psi.stubs.serializers;

import com.intellij.psi.stubs.ObjectStubSerializer;
import com.intellij.sql.psi.stubs.elementTypes.SqlFileElementType;
import org.jetbrains.annotations.NotNull;

public class SqlFileStubSerializer implements ObjectStubSerializer {
  private final SqlFileElementType myType;

  public SqlFileStubSerializer(@NotNull SqlFileElementType type) {
    myType = type;
  }
}
