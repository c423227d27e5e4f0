// Stand-in for the host's ParserDefinition: a language's lexer, parser, file type, whitespace/comment tokens and the
// factory of tree nodes and PSI elements.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface ParserDefinition {
  @NotNull Lexer createLexer(Project project);

  @NotNull PsiParser createParser(Project project);

  @NotNull IFileElementType getFileNodeType();

  default @NotNull TokenSet getWhitespaceTokens() {
    return TokenSet.WHITE_SPACE;
  }

  @NotNull TokenSet getCommentTokens();

  /** The tree node for a composite type; a node that is itself a PsiElement is its own PSI. */
  @NotNull CompositeElement createComposite(@NotNull IElementType type);

  @NotNull LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text);

  /** The PSI element of a composite node that is not itself a PsiElement. */
  @NotNull PsiElement createElement(@NotNull ASTNode node);
}
