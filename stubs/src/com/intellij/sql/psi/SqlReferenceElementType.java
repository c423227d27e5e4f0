// Stand-in for the host's SqlReferenceElementType: the type of a reference node to an object of one kind.
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

public class SqlReferenceElementType extends SqlCompositeElementType {
  public SqlReferenceElementType(@NotNull String debugName, @NotNull ObjectKind targetKind) {
    super(debugName);
  }
}
