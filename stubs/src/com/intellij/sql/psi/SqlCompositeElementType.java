// Stand-in for the host's SqlCompositeElementType: the type of an SQL composite node.
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class SqlCompositeElementType extends IElementType {
  public SqlCompositeElementType(@NotNull String debugName) {
    super(debugName, null);
  }
}
