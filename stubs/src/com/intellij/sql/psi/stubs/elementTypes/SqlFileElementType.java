// Stand-in for the host's SqlFileElementType: the root type of an SQL file; parses the file's text with its dialect's
// lexer and the parser that createParser gives.
package com.intellij.sql.psi.stubs.elementTypes;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlFileElementType extends IFileElementType {
  public SqlFileElementType(@NotNull String debugName, @NotNull Language dialect) {
    super(debugName, dialect);
  }

  protected abstract PsiParser createParser(@NotNull ParserDefinition parserDefinition, @NotNull PsiElement psi, @Nullable PsiElement host,
                                            boolean isPl);

  /** Parses text of the dialect as the root type, with the parser this file type gives (isPl for procedural code). */
  public static @NotNull ASTNode parse(@NotNull IElementType root, @NotNull ASTNode chameleon, boolean isPl) {
    ParserDefinition definition = root.getLanguage().getParserDefinition();
    CharSequence text = ((LazyParseableElement)chameleon).getChameleonText();
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(null), text);
    PsiParser parser = ((SqlFileElementType)definition.getFileNodeType()).createParser(definition, chameleon.getPsi(), null, isPl);
    return parser.parse(root, builder);
  }

  @Override
  public @Nullable ASTNode parseContents(@NotNull ASTNode chameleon) {
    return parse(this, chameleon, false);
  }
}
