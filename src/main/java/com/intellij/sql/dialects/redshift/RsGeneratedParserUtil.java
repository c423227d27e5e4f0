package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * The external rules of RsGeneratedParser: the script loop, statement recovery, references, strings and the small
 * token tests, on top of the parser runtime.
 */
public class RsGeneratedParserUtil extends GeneratedParserUtilBase {
  /** Set by RsParser: the text is procedural code (a routine body). */
  static final Key<Boolean> PL = Key.create("RS_PL");

  public static boolean isPl(PsiBuilder b, int l) {
    return Boolean.TRUE.equals(b.getUserData(PL));
  }

  /** Statements separated by semicolons up to the end; text that starts no statement becomes an error element. */
  public static boolean parseScript(PsiBuilder b, int l, Parser statement) {
    // Empty statements: stray semicolons are skipped without producing an element.
    while (!b.eof()) {
      if (b.getTokenType() == RS_SEMICOLON) {
        b.advanceLexer();
        continue;
      }
      int position = current_position_(b);
      statement.parse(b, l);
      // If the statement parser consumed nothing, at least one token is wrapped in an error
      // element. Without this the loop would never reach eof.
      if (current_position_(b) == position) {
        PsiBuilder.Marker m = b.mark();
        String text = b.getTokenText();
        // The offending token is consumed before recovery starts. Recovery may stop on a token
        // that starts a statement, and that could be this same token.
        b.advanceLexer();
        while (!b.eof() && statementRecover(b, l, RsGeneratedParser::statement_recover_prefix)) b.advanceLexer();
        m.error("statement expected, got '" + text + "'");
      }
    }
    return true;
  }

  /**
   * True while the current token is to be skipped: up to a semicolon, a token that starts a statement (prefix, tried
   * as a lookahead) or, in procedural code, a token that ends or divides a block.
   */
  public static boolean statementRecover(PsiBuilder b, int l, Parser prefix) {
    IElementType type = b.getTokenType();
    // A null type is eof. Recovery always stops there and at a semicolon.
    if (type == null || type == RS_SEMICOLON) return false;
    if (isPl(b, l) && (type == RS_END || type == RS_ELSE || type == RS_ELSIF || type == RS_ELSEIF || type == RS_EXCEPTION || type == RS_WHEN)) {
      return false;
    }
    // _AND_ makes the prefix a pure lookahead. It is rolled back whether or not it matches, so a
    // statement start is never consumed here.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    boolean starts = prefix.parse(b, l);
    exit_section_(b, l, m, starts, false, null);
    return !starts;
  }

  public static boolean parseReference(PsiBuilder b, int l, IElementType type) {
    return RsExpressionParsing.reference(b, l, type);
  }

  public static boolean parseString(PsiBuilder b, int l) {
    return RsExpressionParsing.string_literal(b, l);
  }

  /** Something follows that is not the end of the statement. */
  public static boolean nonEmpty(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    // A closing parenthesis also counts as the end, so rules inside a parenthesized list stop
    // before it.
    return type != null && type != RS_SEMICOLON && type != RS_RIGHT_PAREN;
  }

  /** A generic operator token as an operator reference. */
  public static boolean anyOperatorRef(PsiBuilder b, int l) {
    if (b.getTokenType() != RS_OP) return false;
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    exit_section_(b, m, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE, true);
    return true;
  }

  public static boolean parenSemicolonFast(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    return type == RS_LEFT_PAREN || type == RS_RIGHT_PAREN || type == RS_SEMICOLON;
  }

  public static boolean commaParenSemicolonFast(PsiBuilder b, int l) {
    return b.getTokenType() == RS_COMMA || parenSemicolonFast(b, l);
  }
}
