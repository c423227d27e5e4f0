// Stand-in for the host's SqlParserDefinitionBase: an SQL dialect's parser definition; comments are the SQL comment
// tokens, leaves are SqlTokenElements and composites come from the dialect's element factory.
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlTokenElement;
import org.jetbrains.annotations.NotNull;

public abstract class SqlParserDefinitionBase implements ParserDefinition {
  private static final TokenSet COMMENTS = TokenSet.create(SqlTokens.SQL_LINE_COMMENT, SqlTokens.SQL_BLOCK_COMMENT);
  private SqlElementFactory myElementFactory;

  protected abstract SqlElementFactory createElementFactory();

  private synchronized SqlElementFactory getElementFactory() {
    if (myElementFactory == null) myElementFactory = createElementFactory();
    return myElementFactory;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @Override
  public @NotNull CompositeElement createComposite(@NotNull IElementType type) {
    return getElementFactory().createComposite(type);
  }

  @Override
  public @NotNull LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return new SqlTokenElement(type, text);
  }

  @Override
  public @NotNull PsiElement createElement(@NotNull ASTNode node) {
    return getElementFactory().createElement(node);
  }
}
