// Stand-in for the host's stub registry and stub building: records the stub serializer of each element type, and
// builds a parsed file's stub tree with them.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class StubRegistryImpl implements StubRegistry {
  private final Map<IElementType, ObjectStubSerializer> mySerializers = new HashMap<>();

  @Override
  public void registerStubSerializer(@NotNull IElementType type, @NotNull ObjectStubSerializer serializer) {
    mySerializers.put(type, serializer);
  }

  public @Nullable ObjectStubSerializer getSerializer(@NotNull IElementType type) {
    return mySerializers.get(type);
  }

  /**
   * The file's stub tree: the root stub from the serializer of the file's type, below it a stub for each element whose
   * type has a serializer (under the stub of its nearest stubbed ancestor). Null when the file's type has none.
   */
  public @Nullable StubElement<?> buildStubTree(@NotNull PsiFile file) {
    ObjectStubSerializer serializer = getSerializer(file.getNode().getElementType());
    if (serializer == null) return null;
    StubElement<?> root = serializer.createStub(file, null);
    buildChildren(file, root);
    return root;
  }

  private void buildChildren(@NotNull PsiElement element, @NotNull StubElement<?> parentStub) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      ObjectStubSerializer serializer = getSerializer(child.getNode().getElementType());
      buildChildren(child, serializer == null ? parentStub : serializer.createStub(child, parentStub));
    }
  }
}
