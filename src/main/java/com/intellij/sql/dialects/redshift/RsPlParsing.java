/*
 * Parses procedural (PL) code: blocks with DECLARE sections, IF, CASE, loops, EXIT and CONTINUE,
 * RETURN, RAISE, EXECUTE, GET DIAGNOSTICS, OPEN and assignments, falling back to the SQL statement
 * rules for everything else. pl_statement is the entry for a single statement; pl_only_statement
 * chooses a rule from the first token, or from the token after a "<<label>>", and each rule hands
 * a *_body function and the element type to build to statement. statements is the shared list
 * loop: it stops, without consuming, at the words that close or divide an enclosing construct, and
 * the caller's body then consumes them. Routine bodies in CREATE statements pass through
 * routine_body, which remaps the dollar-quoted body token to RS_LAZY_CODE_BLOCK; lazy_code_block
 * parses that text later. Every lookahead helper uses a marker and rolls back, so the builder's
 * position is the only state they share.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.redshift.RsExpressionParsing.*;
import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Redshift PL (PL/pgSQL): blocks, declarations, control statements, and the routine bodies that
 * are kept as lazy code blocks and reparsed from RS_LAZY_CODE_BLOCK.
 */
class RsPlParsing {

  /* ********************************************************** */
  // (pl_statement RS_SEMICOLON?)*: the body of a function or procedure
  public static boolean lazy_code_block(PsiBuilder b, int l) {
    // The recursion guard stops parsing when the nesting level grows too deep.
    if (!recursion_guard_(b, l, "lazy_code_block")) return false;
    while (!b.eof()) {
      // Empty statements (bare semicolons) are skipped.
      if (consumeToken(b, RS_SEMICOLON)) continue;
      // On failure, the text up to the next semicolon becomes one error element, and parsing then
      // goes on with the next statement.
      if (!pl_statement(b, l + 1)) {
        PsiBuilder.Marker m = enter_section_(b);
        skipToSemicolon(b);
        m.error("statement expected");
      }
    }
    return true;
  }

  /**
   * A routine body: a dollar-quoted string whose text is an RS_LAZY_CODE_BLOCK under a
   * PG_LAZY_CODE_BLOCK_PARENT node. A body in another language (plpythonu) stays a string literal.
   */
  static boolean routine_body(PsiBuilder b, int l) {
    // The language check runs before anything is consumed, so a plpythonu body is left for the
    // caller to parse as an ordinary string.
    if (b.getTokenType() != RS_DOLLAR_QUOTE || isForeignLanguage(b)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    consumeToken(b, RS_DOLLAR_QUOTE);
    if (b.getTokenType() == RS_DOLLAR_BODY) {
      // Remapping the body token defers parsing its contents to lazy_code_block rather than
      // parsing them here.
      b.remapCurrentToken(RS_LAZY_CODE_BLOCK);
      b.advanceLexer();
    }
    // A missing closing quote is reported after the node, but the body still counts as parsed.
    boolean r = consumeToken(b, RS_DOLLAR_QUOTE);
    exit_section_(b, m, PgElementTypes.Misc.PG_LAZY_CODE_BLOCK_PARENT, true);
    if (!r) error(b, "closing quote expected");
    return true;
  }

  /** Whether a LANGUAGE clause after the body names a language other than sql or plpgsql. */
  private static boolean isForeignLanguage(PsiBuilder b) {
    PsiBuilder.Marker m = b.mark();
    // From the opening quote, LANGUAGE after "$$ body $$" is reached in exactly three advances;
    // with an empty body ("$$$$"), it is reached in two.
    for (int i = 0; i < 3 && !b.eof() && b.getTokenType() != RS_LANGUAGE; i++) {
      b.advanceLexer();
    }
    boolean foreign = false;
    if (b.getTokenType() == RS_LANGUAGE) {
      b.advanceLexer();
      // The word after LANGUAGE is compared without regard to case.
      String language = b.getTokenText();
      foreign = language != null && !language.equalsIgnoreCase("sql") && !language.equalsIgnoreCase("plpgsql");
    }
    // Rolling back makes this a pure lookahead.
    m.rollbackTo();
    return foreign;
  }

  private static void skipToSemicolon(PsiBuilder b) {
    rest(b, 0);
    // A closing parenthesis where skipping stopped is consumed too, so the caller's loop moves
    // past it.
    if (b.getTokenType() == RS_RIGHT_PAREN) b.advanceLexer();
  }

  /* ********************************************************** */
  // pl_only_statement | sql_statement | non_pl_statement
  static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    // PL-only forms are tried first, so IF, CASE and the like get their PL meanings before any SQL
    // rule sees them.
    return pl_only_statement(b, l + 1) || RsGeneratedParser.sql_statement(b, l + 1) || RsGeneratedParser.non_pl_statement(b, l + 1);
  }

  /** The statements that exist only in PL. */
  static boolean pl_only_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_only_statement")) return false;
    IElementType t = b.getTokenType();
    // For "<<name>> LOOP", the tokens are <, <, name, >, > and LOOP, so the keyword is at
    // lookahead 5.
    if (t == RS_LT && nextIs(b, 1, RS_LT)) t = b.lookAhead(5);
    // "DECLARE c CURSOR FOR ..." stays an SQL cursor declaration unless declarations followed by
    // BEGIN show it opens a block.
    if (t == RS_DECLARE && !isCursorDeclaration(b) || t == RS_BEGIN) return block_statement(b, l + 1);
    if (t == RS_LOOP) return statement(b, l + 1, RS_LOOP_STATEMENT, RsPlParsing::loop_body);
    if (t == RS_WHILE) return statement(b, l + 1, RS_WHILE_LOOP_STATEMENT, RsPlParsing::while_body);
    if (t == RS_FOR) return statement(b, l + 1, RS_FOR_LOOP_STATEMENT, RsPlParsing::for_body);
    // Only blocks and loops take a label; for any other statement, a label makes this check fail.
    if (b.getTokenType() != t) return false;
    if (t == RS_IF) return statement(b, l + 1, RS_IF_STATEMENT, RsPlParsing::if_body);
    if (t == RS_CASE) return statement(b, l + 1, RS_CASE_STATEMENT, RsPlParsing::case_body);
    if (t == RS_EXIT) return statement(b, l + 1, RS_EXIT_STATEMENT, RsPlParsing::exit_body);
    if (t == RS_CONTINUE) return statement(b, l + 1, RS_CONTINUE_STATEMENT, RsPlParsing::exit_body);
    if (t == RS_RETURN) return statement(b, l + 1, RS_RETURN_STATEMENT, RsPlParsing::return_body);
    if (t == RS_RAISE) return statement(b, l + 1, RS_RAISE_STATEMENT, RsPlParsing::raise_body);
    // NULL is the no-op statement only when a semicolon or the end of input follows.
    if (t == RS_NULL && (nextIs(b, 1, RS_SEMICOLON) || b.lookAhead(1) == null)) {
      return statement(b, l + 1, RS_NULL_STATEMENT, (b1, l1) -> consumeToken(b1, RS_NULL));
    }
    if (t == RS_EXECUTE) return statement(b, l + 1, RS_PL_EXECUTE_STATEMENT, RsPlParsing::execute_body);
    if (t == RS_GET && nextIs(b, 1, RS_DIAGNOSTICS)) return statement(b, l + 1, RS_GET_DIAGNOSTICS_STATEMENT, RsPlParsing::get_diagnostics_body);
    if (t == RS_OPEN) return statement(b, l + 1, RS_OPEN_CURSOR_STATEMENT, RsPlParsing::open_body);
    // Assignment is tried last, after every keyword-led form.
    if (isAssignment(b)) return statement(b, l + 1, RS_ASSIGNMENT_STATEMENT, RsPlParsing::assignment_body);
    return false;
  }

  private static boolean isCursorDeclaration(PsiBuilder b) {
    // CURSOR must be the second or third token after DECLARE.
    return isName(b.lookAhead(1)) && (b.lookAhead(2) == RS_CURSOR || b.lookAhead(3) == RS_CURSOR) && !declaresBlock(b);
  }

  /** Whether the declarations from here are followed by RS_BEGIN, as in a block's DECLARE section. */
  private static boolean declaresBlock(PsiBuilder b) {
    PsiBuilder.Marker m = b.mark();
    boolean block = false;
    while (!b.eof()) {
      IElementType t = b.getTokenType();
      b.advanceLexer();
      // After each semicolon, BEGIN means a block, and anything other than a name ends the scan:
      // in "DECLARE c CURSOR FOR SELECT 1; BEGIN" the text is a block.
      if (t != RS_SEMICOLON) continue;
      if (b.getTokenType() == RS_BEGIN) {
        block = true;
        break;
      }
      if (!isName(b.getTokenType())) break;
    }
    m.rollbackTo();
    return block;
  }

  /** Whether a name (a.b, a[1]) followed by := or = starts here. */
  private static boolean isAssignment(PsiBuilder b) {
    if (!isName(b.getTokenType())) return false;
    int i = 1;
    while (b.lookAhead(i) == RS_DOT && isName(b.lookAhead(i + 1))) i += 2;
    return b.lookAhead(i) == RS_COLON_EQ || b.lookAhead(i) == RS_EQ;
  }

  /* ********************************************************** */
  // label? (RS_DECLARE declaration*)? RS_BEGIN statements exception_clause? RS_END name?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    return statement(b, l + 1, RS_BLOCK_STATEMENT, RsPlParsing::block_body);
  }

  private static boolean block_body(PsiBuilder b, int l) {
    label(b, l + 1);
    if (consumeToken(b, RS_DECLARE)) {
      // Declarations continue up to BEGIN, and any failed declaration fails the whole block.
      while (!b.eof() && b.getTokenType() != RS_BEGIN) {
        if (!declaration(b, l + 1)) return false;
      }
    }
    boolean r = consumeToken(b, RS_BEGIN) && statements(b, l + 1);
    if (r && b.getTokenType() == RS_EXCEPTION) r = exception_clause(b, l + 1);
    r = r && consumeToken(b, RS_END);
    // The optional name after END is the block's closing label.
    if (r && b.getTokenType() != RS_SEMICOLON) name(b, l + 1);
    return r;
  }

  // (RS_LT RS_LT name RS_GT RS_GT)?
  private static boolean label(PsiBuilder b, int l) {
    // A missing label counts as success, so callers can chain label with &&.
    if (b.getTokenType() != RS_LT || !nextIs(b, 1, RS_LT)) return true;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = tokens(b, RS_LT, RS_LT) && identifier(b, l + 1) && tokens(b, RS_GT, RS_GT);
    exit_section_(b, m, RS_LABEL_DEFINITION, r);
    return r;
  }

  // identifier (RS_ALIAS RS_FOR RS_PARAMETER | RS_CURSOR (...)? RS_FOR query | RS_CONSTANT? type_element (RS_NOT RS_NULL)?
  //   ((RS_DEFAULT | RS_COLON_EQ | RS_EQ) value_expression)?) RS_SEMICOLON
  private static boolean declaration(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = identifier(b, l + 1);
    if (r && consumeToken(b, RS_ALIAS)) {
      // ALIAS FOR takes a positional parameter such as $1, or a name.
      r = consumeToken(b, RS_FOR) && (consumeToken(b, RS_PARAMETER) || name(b, l + 1));
    }
    else if (r && consumeToken(b, RS_CURSOR)) {
      // A parenthesised list, when present, gives the cursor's parameters.
      if (b.getTokenType() == RS_LEFT_PAREN) r = function_signature(b, l + 1);
      r = r && oneOf(b, RS_FOR, RS_IS) && RsDmlParsing.query_with_tail(b, l + 1);
    }
    else if (r) {
      consumeToken(b, RS_CONSTANT);
      r = type_element(b, l + 1);
      // NOT must be followed by NULL.
      if (r && consumeToken(b, RS_NOT)) r = consumeToken(b, RS_NULL);
      if (r && oneOf(b, RS_DEFAULT, RS_COLON_EQ, RS_EQ)) r = value_expression(b, l + 1);
    }
    // Each declaration must end with its own semicolon.
    r = r && consumeToken(b, RS_SEMICOLON);
    exit_section_(b, m, RS_VARIABLE_DEFINITION, r);
    if (!r) error(b, "declaration expected");
    return r;
  }

  /** Statements, each ended by ";", up to a word that closes the enclosing construct. */
  static boolean statements(PsiBuilder b, int l) {
    while (!b.eof()) {
      IElementType t = b.getTokenType();
      // These are the same closing words at which statementRecover stops in PL mode.
      if (t == RS_END || t == RS_ELSE || t == RS_ELSIF || t == RS_ELSEIF || t == RS_EXCEPTION || t == RS_WHEN) break;
      if (consumeToken(b, RS_SEMICOLON)) continue;
      if (!pl_statement(b, l + 1)) {
        PsiBuilder.Marker m = enter_section_(b);
        skipToSemicolon(b);
        m.error("statement expected");
      }
      else if (!consumeToken(b, RS_SEMICOLON)) {
        error(b, "; expected");
        skipToSemicolon(b);
      }
    }
    return true;
  }

  // RS_EXCEPTION (RS_WHEN name (RS_OR name)* RS_THEN statements)+
  private static boolean exception_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // EXCEPTION must be followed by at least one WHEN.
    boolean r = consumeToken(b, RS_EXCEPTION) && b.getTokenType() == RS_WHEN;
    while (r && consumeToken(b, RS_WHEN)) {
      r = name(b, l + 1);
      while (r && consumeToken(b, RS_OR)) r = name(b, l + 1);
      r = r && consumeToken(b, RS_THEN) && statements(b, l + 1);
    }
    exit_section_(b, m, RS_EXCEPTION_CLAUSE, r);
    return r;
  }

  // RS_IF value_expression RS_THEN statements ((RS_ELSIF | RS_ELSEIF) value_expression RS_THEN statements)*
  //   (RS_ELSE statements)? RS_END RS_IF
  private static boolean if_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_IF) && value_expression(b, l + 1) && consumeToken(b, RS_THEN) && statements(b, l + 1);
    while (r && oneOf(b, RS_ELSIF, RS_ELSEIF)) r = value_expression(b, l + 1) && consumeToken(b, RS_THEN) && statements(b, l + 1);
    if (r && consumeToken(b, RS_ELSE)) r = statements(b, l + 1);
    return r && consumeTokens(b, 0, RS_END, RS_IF);
  }

  // RS_CASE value_expression? (RS_WHEN value_expression (RS_COMMA value_expression)* RS_THEN statements)+
  //   (RS_ELSE statements)? RS_END RS_CASE
  private static boolean case_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_CASE);
    // The operand is parsed only when WHEN does not follow at once: "CASE x WHEN 1" is a simple
    // CASE, and "CASE WHEN x > 1" a searched one.
    if (r && b.getTokenType() != RS_WHEN) r = value_expression(b, l + 1);
    // At least one WHEN branch is required.
    r = r && b.getTokenType() == RS_WHEN;
    while (r && consumeToken(b, RS_WHEN)) {
      r = list(b, l + 1, value_expression_parser_) && consumeToken(b, RS_THEN) && statements(b, l + 1);
    }
    if (r && consumeToken(b, RS_ELSE)) r = statements(b, l + 1);
    return r && consumeTokens(b, 0, RS_END, RS_CASE);
  }

  // label? RS_LOOP statements RS_END RS_LOOP name?
  private static boolean loop_body(PsiBuilder b, int l) {
    boolean r = label(b, l + 1) && consumeToken(b, RS_LOOP) && statements(b, l + 1) && consumeTokens(b, 0, RS_END, RS_LOOP);
    if (r && isName(b.getTokenType())) name(b, l + 1);
    return r;
  }

  // label? RS_WHILE value_expression loop
  private static boolean while_body(PsiBuilder b, int l) {
    // WHILE reuses loop_body for its LOOP ... END LOOP part.
    return label(b, l + 1) && consumeToken(b, RS_WHILE) && value_expression(b, l + 1) && loop_body(b, l + 1);
  }

  // label? RS_FOR identifier RS_IN (RS_REVERSE? expr RS_DOT RS_DOT expr (RS_BY expr)? | RS_EXECUTE expr | query) loop
  private static boolean for_body(PsiBuilder b, int l) {
    boolean r = label(b, l + 1) && consumeToken(b, RS_FOR) && identifier(b, l + 1) && consumeToken(b, RS_IN);
    // Three forms: FOR x IN EXECUTE expression, FOR x IN query, or an integer range "1..10", whose
    // two dots the lexer emits as separate RS_DOT tokens.
    if (r && consumeToken(b, RS_EXECUTE)) {
      r = value_expression(b, l + 1);
      if (r && consumeToken(b, RS_USING)) r = list(b, l + 1, value_expression_parser_);
    }
    else if (r && RsDmlParsing.startsQuery(b)) {
      r = RsDmlParsing.query_with_tail(b, l + 1);
    }
    else if (r) {
      consumeToken(b, RS_REVERSE);
      r = value_expression(b, l + 1) && tokens(b, RS_DOT, RS_DOT) && value_expression(b, l + 1);
      if (r && consumeToken(b, RS_BY)) r = value_expression(b, l + 1);
    }
    return r && loop_body(b, l + 1);
  }

  // (RS_EXIT | RS_CONTINUE) name? (RS_WHEN value_expression)?
  private static boolean exit_body(PsiBuilder b, int l) {
    boolean r = oneOf(b, RS_EXIT, RS_CONTINUE);
    // The label's result is ignored, so it is optional.
    if (r && b.getTokenType() != RS_WHEN) name(b, l + 1);
    if (r && consumeToken(b, RS_WHEN)) r = value_expression(b, l + 1);
    return r;
  }

  // RS_RETURN value_expression?
  private static boolean return_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_RETURN);
    // A bare RETURN is accepted at the end of the statement.
    if (r && !atStatementEnd(b)) r = value_expression(b, l + 1);
    return r;
  }

  // RS_RAISE (level? string_literal (RS_COMMA value_expression)*)?
  private static boolean raise_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_RAISE);
    // A bare RAISE is accepted at the end of the statement.
    if (!r || atStatementEnd(b)) return r;
    // The level word is optional; its result is ignored.
    oneOf(b, RS_EXCEPTION, RS_NOTICE, RS_INFO, RS_LOG, RS_WARNING, RS_DEBUG);
    r = string_literal(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = value_expression(b, l + 1);
    return r;
  }

  // RS_EXECUTE value_expression (RS_INTO target (RS_COMMA target)*)? (RS_USING value_expression (RS_COMMA value_expression)*)?
  private static boolean execute_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_EXECUTE) && value_expression(b, l + 1);
    // INTO targets are parsed as column references.
    if (r && consumeToken(b, RS_INTO)) r = list(b, l + 1, RsExpressionParsing::column_reference);
    if (r && consumeToken(b, RS_USING)) r = list(b, l + 1, value_expression_parser_);
    return r;
  }

  // RS_GET RS_DIAGNOSTICS column_reference (RS_COLON_EQ | RS_EQ) name (RS_COMMA ...)*
  private static boolean get_diagnostics_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_GET, RS_DIAGNOSTICS);
    // Each item has the form "target := item" or "target = item".
    return r && list(b, l + 1, (b1, l1) -> column_reference(b1, l1 + 1) && oneOf(b1, RS_COLON_EQ, RS_EQ) && name(b1, l1 + 1));
  }

  // RS_OPEN name ((RS_LEFT_PAREN ...) | RS_FOR (query | RS_EXECUTE value_expression))?
  private static boolean open_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_OPEN) && reference(b, l + 1, SqlCompositeElementTypes.SQL_IDENTIFIER);
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, value_expression_parser_);
    else if (r && consumeToken(b, RS_FOR)) {
      // OPEN c FOR takes either EXECUTE with an expression or a query.
      r = consumeToken(b, RS_EXECUTE) ? value_expression(b, l + 1) : RsDmlParsing.query_with_tail(b, l + 1);
    }
    return r;
  }

  // column_reference (RS_COLON_EQ | RS_EQ) value_expression
  private static boolean assignment_body(PsiBuilder b, int l) {
    // This mirrors isAssignment, which has already confirmed that := or = follows the target.
    return column_reference(b, l + 1) && oneOf(b, RS_COLON_EQ, RS_EQ) && value_expression(b, l + 1);
  }
}
