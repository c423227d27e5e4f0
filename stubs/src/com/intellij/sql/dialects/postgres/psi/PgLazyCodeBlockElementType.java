// Stand-in for the host's PgLazyCodeBlockElementType: a routine body kept as text and parsed on first access as
// procedural code of its dialect (the dialect's parser, pl on, with this type as the root).
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.sql.psi.stubs.elementTypes.SqlFileElementType;
import org.jetbrains.annotations.NotNull;

public class PgLazyCodeBlockElementType extends ILazyParseableElementType {
  public PgLazyCodeBlockElementType(@NotNull String debugName, @NotNull Language dialect) {
    super(debugName, dialect);
  }

  @Override
  public @NotNull ASTNode parseContents(@NotNull ASTNode chameleon) {
    return SqlFileElementType.parse(this, chameleon, true);
  }
}
