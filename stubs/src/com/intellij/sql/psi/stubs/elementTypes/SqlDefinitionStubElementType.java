// Stand-in for the host's SqlDefinitionStubElementType: the element type of a stubbed definition statement (made with
// the reference type of what it defines). Its stub is a SqlDefinitionStub that carries the model object that the host's
// object building makes from the statement (the object builder hook; none until the part that builds objects sets it).
package com.intellij.sql.psi.stubs.elementTypes;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.ObjectStubSerializer;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.sql.psi.stubs.elementStubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

public class SqlDefinitionStubElementType extends SqlCompositeElementType implements ObjectStubSerializer {
  private static volatile Function<PsiElement, Object> ourObjectBuilder = statement -> null;

  public SqlDefinitionStubElementType(@NotNull String debugName, @NotNull SqlReferenceElementType referenceType) {
    super(debugName);
  }

  /** Sets how the model object of a definition statement is made and built (null when the statement gives none). */
  public static void setObjectBuilder(@NotNull Function<PsiElement, Object> builder) {
    ourObjectBuilder = builder;
  }

  @Override
  public @NotNull StubElement<?> createStub(@NotNull PsiElement psi, @Nullable StubElement<?> parentStub) {
    Object element = ourObjectBuilder.apply(psi);
    DefinitionStub stub = new DefinitionStub(parentStub, element);
    if (psi instanceof SqlStubbedElement stubbed) stubbed.setGreenStub(stub);
    return stub;
  }

  private static final class DefinitionStub extends StubBase<Object> implements SqlDefinitionStub {
    private final Object myElement;

    DefinitionStub(@Nullable StubElement<?> parent, @Nullable Object element) {
      super(parent);
      myElement = element;
    }

    @Override
    public Object getElement() {
      return myElement;
    }
  }
}
