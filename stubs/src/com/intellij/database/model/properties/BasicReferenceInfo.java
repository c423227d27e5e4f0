// Stand-in for the host's BasicReferenceInfo: a reference of an element together with what it points at.
package com.intellij.database.model.properties;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.meta.BasicMetaUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicReferenceInfo<T> {
  private final BasicElement myElement;
  private final BasicMetaReferenceId myId;
  private final BasicReference myReference;

  private BasicReferenceInfo(@NotNull BasicElement element, @NotNull BasicMetaReferenceId id, @NotNull BasicReference reference) {
    myElement = element;
    myId = id;
    myReference = reference;
  }

  public static <T> @Nullable BasicReferenceInfo<T> create(@NotNull BasicElement element, @NotNull BasicMetaReferenceId id, @Nullable BasicReference reference) {
    return reference == null ? null : new BasicReferenceInfo<>(element, id, reference);
  }

  public @NotNull BasicReference getReference() {
    return myReference;
  }

  public @Nullable T resolve() {
    return BasicMetaUtils.resolve(myElement, myId, myReference);
  }
}
