/*
 * Wires the Redshift lexer, parser, element factory and file node type into the shared SQL parser
 * definition base. Both parser entry points go through one static factory. The project-level entry
 * point always asks for a non-PL parser, while the file element type forwards its own isPl flag,
 * so PL mode can only be selected through the file element type.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.elementTypes.SqlFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsParserDefinition extends SqlParserDefinitionBase {
  @Override
  protected SqlElementFactory createElementFactory() {
    return new RsElementFactory();
  }

  @Override
  public @NotNull Lexer createLexer(Project p) {
    return new RsLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return createParser(false);
  }

  private static @NotNull RsParser createParser(boolean pl) {
    return new RsParser(pl);
  }

  /**
   * Shared file node type returned by getFileNodeType. Its override lets the caller pick the PL
   * flag for each parse instead of fixing it to false.
   */
  public static final SqlFileElementType RS_SQL_FILE = new SqlFileElementType("RS_SQL_FILE", RsDialect.INSTANCE) {
    @Override
    protected PsiParser createParser(@NotNull ParserDefinition parserDefinition,
                                     @NotNull PsiElement psi,
                                     @Nullable PsiElement host,
                                     boolean isPl) {
      return RsParserDefinition.createParser(isPl);
    }
  };

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return RS_SQL_FILE;
  }
}
