// Stand-in for the host's SqlTokens: the SQL token types shared by the dialects (identifiers, comments).
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface SqlTokens {
  IElementType SQL_IDENT = SqlTokenRegistry.getTokenType("SQL_IDENT");
  IElementType SQL_LINE_COMMENT = SqlTokenRegistry.getTokenType("SQL_LINE_COMMENT");
  IElementType SQL_BLOCK_COMMENT = SqlTokenRegistry.getTokenType("SQL_BLOCK_COMMENT");
}
