/*
 * Parses the Redshift statements that are neither queries, DML nor DDL: transaction control,
 * ANALYZE, VACUUM, cursor, session, prepared-statement and datashare commands. other_statement
 * looks only at the current token and picks a body parser, which it wraps with statement under the
 * matching element type; each body then consumes its own leading keyword and the optional parts
 * that follow. declare_cursor_statement and begin_statement are separate entry points that check
 * their own leading tokens before building a node. Every parser shares the one PsiBuilder cursor
 * and passes l + 1 down so recursion_guard_ can bound the nesting depth.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.redshift.RsExpressionParsing.*;
import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Transactions, maintenance, session and cursor statements, prepared statements, and in PL mode
 * the PL statements.
 */
class RsOtherParsing {

  /* ********************************************************** */
  static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // PL-only statements are tried before any keyword dispatch, and the second parser passed here
    // always returns false.
    if (RsGeneratedParser.if_pl(b, l + 1, RsPlParsing::pl_only_statement, (b1, l1) -> false)) return true;
    // No token has been consumed yet, so each body below must consume its own leading keyword.
    IElementType t = b.getTokenType();
    if (t == RS_ABORT) return statement(b, l + 1, RS_ABORT_STATEMENT, RsOtherParsing::transaction_body);
    if (t == RS_COMMIT) return statement(b, l + 1, RS_COMMIT_STATEMENT, RsOtherParsing::transaction_body);
    if (t == RS_END) return statement(b, l + 1, RS_END_STATEMENT, RsOtherParsing::transaction_body);
    if (t == RS_ROLLBACK) return statement(b, l + 1, RS_ROLLBACK_STATEMENT, RsOtherParsing::transaction_body);
    if (t == RS_START) return statement(b, l + 1, RS_START_TRANSACTION_STATEMENT, RsOtherParsing::start_body);
    // This test has to come before the plain ANALYZE branch because both start with the same
    // token; "ANALYZE COMPRESSION t" gets RS_OTHER_STATEMENT only because of this order.
    if ((t == RS_ANALYZE || t == RS_ANALYSE) && nextIs(b, 1, RS_COMPRESSION)) {
      return statement(b, l + 1, RS_OTHER_STATEMENT, RsOtherParsing::analyze_body);
    }
    if (t == RS_ANALYZE || t == RS_ANALYSE) return statement(b, l + 1, RS_ANALYZE_STATEMENT, RsOtherParsing::analyze_body);
    if (t == RS_VACUUM) return statement(b, l + 1, RS_VACUUM_STATEMENT, RsOtherParsing::vacuum_body);
    if (t == RS_CANCEL) return statement(b, l + 1, RS_CANCEL_STATEMENT, RsOtherParsing::cancel_body);
    if (t == RS_CLOSE) return statement(b, l + 1, RS_CLOSE_STATEMENT, RsOtherParsing::close_body);
    if (t == RS_FETCH) return statement(b, l + 1, RS_FETCH_STATEMENT, RsOtherParsing::fetch_body);
    if (t == RS_EXPLAIN) return statement(b, l + 1, RS_EXPLAIN_STATEMENT, RsOtherParsing::explain_body);
    if (t == RS_LOCK) return statement(b, l + 1, RS_LOCK_STATEMENT, RsOtherParsing::lock_body);
    if (t == RS_RESET) return statement(b, l + 1, RS_RESET_STATEMENT, RsOtherParsing::reset_body);
    if (t == RS_SET) return statement(b, l + 1, RS_SET_STATEMENT, RsOtherParsing::set_body);
    if (t == RS_SHOW) return statement(b, l + 1, RS_SHOW_STATEMENT, RsOtherParsing::show_body);
    if (t == RS_CALL) return statement(b, l + 1, RS_CALL_STATEMENT, RsOtherParsing::call_body);
    if (t == RS_REFRESH) return statement(b, l + 1, RS_REFRESH_STATEMENT, RsOtherParsing::refresh_body);
    if (t == RS_USE) return statement(b, l + 1, RS_USE_DATASHARE_STATEMENT, RsOtherParsing::use_body);
    if (t == RS_PREPARE) return statement(b, l + 1, RS_CREATE_PREPARED_STATEMENT, RsOtherParsing::prepare_body);
    if (t == RS_EXECUTE) return statement(b, l + 1, RS_EXECUTE_STATEMENT, RsOtherParsing::execute_body);
    if (t == RS_DEALLOCATE) return statement(b, l + 1, RS_DEALLOCATE_STATEMENT, RsOtherParsing::deallocate_body);
    if (t == RS_DESC || t == RS_DESCRIBE) return statement(b, l + 1, RS_DESC_STATEMENT, RsOtherParsing::desc_body);
    // Returns false without consuming anything, so a caller can still try other statement kinds at
    // the same position.
    return false;
  }

  // (RS_ABORT | RS_COMMIT | RS_END | RS_ROLLBACK) (RS_WORK | RS_TRANSACTION)?
  private static boolean transaction_body(PsiBuilder b, int l) {
    // The leading keyword is consumed without checking it, which relies on other_statement having
    // matched one of ABORT, COMMIT, END or ROLLBACK.
    b.advanceLexer();
    oneOf(b, RS_WORK, RS_TRANSACTION);
    return true;
  }

  // RS_START RS_TRANSACTION transaction_mode*
  private static boolean start_body(PsiBuilder b, int l) {
    return consumeTokens(b, 0, RS_START, RS_TRANSACTION) && transaction_modes(b, l + 1);
  }

  // RS_DECLARE identifier RS_CURSOR RS_FOR query_with_tail
  static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    // All three tokens are checked by lookahead before a marker is made; when the token after the
    // name is not CURSOR, as in "DECLARE x int := 1", this returns false and consumes nothing.
    if (!nextTokenIs(b, RS_DECLARE) || !isName(b.lookAhead(1)) || !nextIs(b, 2, RS_CURSOR)) return false;
    return statement(b, l + 1, RS_DECLARE_CURSOR_STATEMENT, (b1, l1) ->
      consumeToken(b1, RS_DECLARE) && identifier(b1, l1 + 1) && consumeTokens(b1, 0, RS_CURSOR, RS_FOR)
      && RsDmlParsing.query_with_tail(b1, l1 + 1));
  }

  // RS_BEGIN (RS_WORK | RS_TRANSACTION)? transaction_mode*
  static boolean begin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement")) return false;
    if (!nextTokenIs(b, RS_BEGIN)) return false;
    return statement(b, l + 1, RS_BEGIN_STATEMENT, (b1, l1) -> {
      consumeToken(b1, RS_BEGIN);
      oneOf(b1, RS_WORK, RS_TRANSACTION);
      // An empty mode list counts as success, so a bare "BEGIN" parses.
      return transaction_modes(b1, l1 + 1);
    });
  }

  // (RS_ISOLATION RS_LEVEL name+ | RS_READ (RS_WRITE | RS_ONLY)) (RS_COMMA ...)*
  private static boolean transaction_modes(PsiBuilder b, int l) {
    // Each pass either consumes a mode or returns false, so the loop cannot spin; the comma
    // between modes is optional, so modes may also be separated only by whitespace.
    while (!atStatementEnd(b)) {
      // ISOLATION LEVEL takes one or more names, which lets a multi-word level such as READ
      // COMMITTED be read as two names.
      if (tokens(b, RS_ISOLATION, RS_LEVEL)) {
        if (!name(b, l + 1)) return false;
        while (name(b, l + 1)) {
        }
      }
      else if (consumeToken(b, RS_READ)) {
        if (!oneOf(b, RS_WRITE, RS_ONLY)) return false;
      }
      else return false;
      consumeToken(b, RS_COMMA);
    }
    return true;
  }

  // analyze_keyword (RS_COMPRESSION | RS_VERBOSE)? (table_opt_column_list)? (RS_PREDICATE RS_COLUMNS | RS_ALL RS_COLUMNS)? option*
  private static boolean analyze_body(PsiBuilder b, int l) {
    boolean r = RsGeneratedParser.analyze_keyword(b, l + 1);
    // The modifier is optional, and it is consumed whether or not the keyword matched.
    oneOf(b, RS_COMPRESSION, RS_VERBOSE);
    // The table list is read only when a name is not directly followed by COLUMNS, which keeps a
    // keyword in that position from being read as a table name.
    if (r && isName(b.getTokenType()) && !nextIs(b, 1, RS_COLUMNS)) r = RsGeneratedParser.table_opt_column_list(b, l + 1);
    // PREDICATE or ALL must be followed by COLUMNS; for "ANALYZE VERBOSE t (a, b) PREDICATE
    // COLUMNS", the table list is taken first and then PREDICATE COLUMNS.
    if (r && oneOf(b, RS_PREDICATE, RS_ALL)) r = consumeToken(b, RS_COLUMNS);
    return r && options(b, l + 1);
  }

  // RS_VACUUM (RS_FULL | RS_SORT RS_ONLY | RS_DELETE RS_ONLY | RS_REINDEX | RS_RECLUSTER)? reference?
  //   (RS_TO numeric_literal RS_PERCENT)? RS_BOOST?
  private static boolean vacuum_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_VACUUM);
    // FULL, REINDEX and RECLUSTER stand alone, while SORT or DELETE require ONLY; "VACUUM DELETE
    // ONLY t" takes DELETE and ONLY here.
    if (!oneOf(b, RS_FULL, RS_REINDEX, RS_RECLUSTER) && oneOf(b, RS_SORT, RS_DELETE)) r = consumeToken(b, RS_ONLY);
    // BOOST is excluded from the name test so that a trailing BOOST is left for the final optional
    // check instead of becoming the table.
    if (r && isName(b.getTokenType()) && b.getTokenType() != RS_BOOST) r = reference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // After TO, both a number and PERCENT are required, as in "TO 75 PERCENT".
    if (r && consumeToken(b, RS_TO)) r = numeric_literal(b, l + 1) && consumeToken(b, RS_PERCENT);
    consumeToken(b, RS_BOOST);
    return r;
  }

  // RS_CANCEL numeric_literal string_literal?
  private static boolean cancel_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_CANCEL) && numeric_literal(b, l + 1);
    // The message string is optional, and its result is ignored, as in "CANCEL 123 'too long'".
    if (r) string_literal(b, l + 1);
    return r;
  }

  // RS_CLOSE name
  private static boolean close_body(PsiBuilder b, int l) {
    return consumeToken(b, RS_CLOSE) && reference(b, l + 1, SqlCompositeElementTypes.SQL_IDENTIFIER);
  }

  // RS_FETCH (RS_NEXT | RS_ALL | RS_FORWARD (numeric_literal | RS_ALL) | numeric_literal)? (RS_FROM | RS_IN)? name
  //   (RS_INTO target, ...)?
  private static boolean fetch_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_FETCH);
    // FORWARD must be followed by ALL or a count; otherwise NEXT, ALL or a bare count may appear,
    // and a missing count is not an error.
    if (consumeToken(b, RS_FORWARD)) r = consumeToken(b, RS_ALL) || numeric_literal(b, l + 1);
    else if (!oneOf(b, RS_NEXT, RS_ALL)) numeric_literal(b, l + 1);
    oneOf(b, RS_FROM, RS_IN);
    // The cursor name is the only required part after FETCH; in "FETCH NEXT FROM c", NEXT and FROM
    // are optional and c is the reference.
    r = r && reference(b, l + 1, SqlCompositeElementTypes.SQL_IDENTIFIER);
    if (r && consumeToken(b, RS_INTO)) r = list(b, l + 1, RsExpressionParsing::column_reference);
    return r;
  }

  // RS_EXPLAIN RS_VERBOSE? sql_statement
  private static boolean explain_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_EXPLAIN);
    consumeToken(b, RS_VERBOSE);
    // EXPLAIN wraps any full statement by recursing into the general statement parser.
    return r && RsGeneratedParser.sql_statement(b, l + 1);
  }

  // RS_LOCK RS_TABLE? reference (RS_COMMA reference)*
  private static boolean lock_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_LOCK);
    consumeToken(b, RS_TABLE);
    return r && list(b, l + 1, reference_parser(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
  }

  // RS_RESET (RS_ALL | RS_SESSION RS_AUTHORIZATION | name)
  private static boolean reset_body(PsiBuilder b, int l) {
    // The alternatives are tried in order, so ALL and SESSION AUTHORIZATION win over an ordinary
    // parameter name.
    return consumeToken(b, RS_RESET) && (consumeToken(b, RS_ALL) || tokens(b, RS_SESSION, RS_AUTHORIZATION) || name(b, l + 1));
  }

  // RS_SET (RS_SESSION | RS_LOCAL)? (RS_SESSION RS_AUTHORIZATION (string | name | RS_DEFAULT)
  //   | name (RS_TO | RS_EQ) (value, ... | RS_DEFAULT))
  private static boolean set_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_SET);
    // SESSION AUTHORIZATION is tested before the optional SESSION or LOCAL scope; otherwise
    // SESSION would be taken as the scope and AUTHORIZATION would be read as the parameter name.
    if (r && tokens(b, RS_SESSION, RS_AUTHORIZATION)) {
      return consumeToken(b, RS_DEFAULT) || string_literal(b, l + 1) || name(b, l + 1);
    }
    oneOf(b, RS_SESSION, RS_LOCAL);
    // TIME ZONE takes its value with no TO or =, as in "SET TIME ZONE 'UTC'"; because it is tested
    // after the scope, "SET SESSION TIME ZONE LOCAL" also works.
    if (r && tokens(b, RS_TIME, RS_ZONE)) return consumeToken(b, RS_LOCAL) || consumeToken(b, RS_DEFAULT) || literal(b, l + 1);
    r = r && name(b, l + 1);
    r = r && oneOf(b, RS_TO, RS_EQ);
    // DEFAULT is the whole value and ends the statement.
    if (r && consumeToken(b, RS_DEFAULT)) return true;
    r = r && set_value(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = set_value(b, l + 1);
    return r;
  }

  private static boolean set_value(PsiBuilder b, int l) {
    // Literals are tried before names, and ON, OFF, TRUE and FALSE are accepted as keywords.
    return literal(b, l + 1) || name(b, l + 1) || oneOf(b, RS_ON, RS_OFF, RS_TRUE, RS_FALSE);
  }

  // RS_SHOW (RS_ALL | name option*)
  private static boolean show_body(PsiBuilder b, int l) {
    // TABLE and GRANT are accepted as keywords after SHOW, alongside ALL or a name, and whatever
    // follows is left to rest.
    boolean r = consumeToken(b, RS_SHOW) && (consumeToken(b, RS_ALL) || name(b, l + 1) || oneOf(b, RS_TABLE, RS_GRANT));
    return r && rest(b, l + 1);
  }

  // RS_CALL reference argument_list
  private static boolean call_body(PsiBuilder b, int l) {
    return consumeToken(b, RS_CALL) && reference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && argument_list(b, l + 1);
  }

  // RS_REFRESH RS_MATERIALIZED RS_VIEW reference
  private static boolean refresh_body(PsiBuilder b, int l) {
    return consumeTokens(b, 0, RS_REFRESH, RS_MATERIALIZED, RS_VIEW) && reference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
  }

  // RS_USE name
  private static boolean use_body(PsiBuilder b, int l) {
    return consumeToken(b, RS_USE) && reference(b, l + 1, SqlCompositeElementTypes.SQL_DATABASE_REFERENCE);
  }

  // RS_PREPARE identifier (RS_LEFT_PAREN type_element, ... RS_RIGHT_PAREN)? RS_AS sql_statement
  private static boolean prepare_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_PREPARE) && identifier(b, l + 1);
    // The parameter type list is read only when a left parenthesis follows the name, as in
    // "PREPARE p (int) AS SELECT ...".
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, type_element_parser_);
    return r && consumeToken(b, RS_AS) && RsGeneratedParser.sql_statement(b, l + 1);
  }

  // RS_EXECUTE name (RS_LEFT_PAREN value_expression, ... RS_RIGHT_PAREN)?
  private static boolean execute_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_EXECUTE) && reference(b, l + 1, SqlCompositeElementTypes.SQL_IDENTIFIER);
    // The argument list is optional and is read only when a left parenthesis follows the name.
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, value_expression_parser_);
    return r;
  }

  // RS_DEALLOCATE RS_PREPARE? name
  private static boolean deallocate_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_DEALLOCATE);
    consumeToken(b, RS_PREPARE);
    return r && reference(b, l + 1, SqlCompositeElementTypes.SQL_IDENTIFIER);
  }

  // (RS_DESC | RS_DESCRIBE) RS_DATASHARE name (RS_OF (RS_ACCOUNT string)? RS_NAMESPACE string)?
  private static boolean desc_body(PsiBuilder b, int l) {
    boolean r = oneOf(b, RS_DESC, RS_DESCRIBE) && consumeToken(b, RS_DATASHARE)
                && reference(b, l + 1, SqlCompositeElementTypes.SQL_DATASHARE_REFERENCE);
    if (r && consumeToken(b, RS_OF)) {
      // ACCOUNT with its string is optional, but once OF is present NAMESPACE and its string are
      // required.
      if (consumeToken(b, RS_ACCOUNT)) r = string_literal(b, l + 1);
      r = r && consumeToken(b, RS_NAMESPACE) && string_literal(b, l + 1);
    }
    return r;
  }
}
