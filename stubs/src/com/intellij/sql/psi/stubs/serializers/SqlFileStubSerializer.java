// Stand-in for the host's SqlFileStubSerializer: the stub serializer of an SQL file type; makes a file's root stub.
package com.intellij.sql.psi.stubs.serializers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.ObjectStubSerializer;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.stubs.elementTypes.SqlFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileStubSerializer implements ObjectStubSerializer {
  public SqlFileStubSerializer(@NotNull SqlFileElementType type) {
  }

  @Override
  public @NotNull StubElement<?> createStub(@NotNull PsiElement psi, @Nullable StubElement<?> parentStub) {
    return new StubBase<>(parentStub);
  }
}
