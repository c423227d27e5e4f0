/*
 * Parses Redshift queries and data-changing statements into PSI nodes by recursive descent over a
 * shared PsiBuilder. dml_statement picks a statement kind from the first token and hands a body
 * parser to statement. It scans ahead to tell a WITH before INSERT, UPDATE or DELETE from a WITH
 * query. Queries run through query_with_tail, query_expression, query_term and select_query, and
 * FROM items are built by table_primary plus a join loop. Every parser takes the builder and a
 * depth l, passes l + 1 to its callees, and opens and closes markers so that nodes nest exactly as
 * the calls do. Many parsers record an error but keep their node, so one bad clause does not
 * discard the whole statement.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.redshift.RsExpressionParsing.*;
import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Queries and data statements: SELECT (with FROM ... AS x AT i), VALUES, INSERT, UPDATE, DELETE,
 * MERGE, COPY, UNLOAD, WITH ... DML and PERFORM.
 */
class RsDmlParsing {

  /* ********************************************************** */
  // select_statement | with_dml_statement | insert_statement | update_statement | delete_statement
  //   | merge_statement | copy_statement | unload_statement | perform_statement
  static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    IElementType t = b.getTokenType();
    // WITH is tested with withDml first because WITH can also open a plain query; when the scan
    // finds a top-level SELECT or VALUES first, control falls to the next line, where startsQuery
    // accepts WITH.
    if (t == RS_WITH && withDml(b)) return statement(b, l + 1, RS_WITH_DML_STATEMENT, RsDmlParsing::with_dml_body);
    // A leading TABLE reaches the query branch even when startsQuery rejects it, so TABLE followed
    // by anything is parsed as an explicit table expression inside a select statement.
    if (startsQuery(b) || t == RS_TABLE) return statement(b, l + 1, RS_SELECT_STATEMENT, RsDmlParsing::query_with_tail);
    if (t == RS_INSERT) return statement(b, l + 1, RS_INSERT_STATEMENT, RsDmlParsing::insert_body);
    if (t == RS_UPDATE) return statement(b, l + 1, RS_UPDATE_STATEMENT, RsDmlParsing::update_body);
    if (t == RS_DELETE) return statement(b, l + 1, RS_DELETE_STATEMENT, RsDmlParsing::delete_body);
    if (t == RS_MERGE) return statement(b, l + 1, RS_MERGE_STATEMENT, RsDmlParsing::merge_body);
    if (t == RS_COPY) return statement(b, l + 1, RS_COPY_STATEMENT, RsDmlParsing::copy_body);
    if (t == RS_UNLOAD) return statement(b, l + 1, RS_UNLOAD_STATEMENT, RsDmlParsing::unload_body);
    // PERFORM gets the generic RS_DML_STATEMENT node rather than a dedicated statement type.
    if (t == RS_PERFORM) return statement(b, l + 1, RS_DML_STATEMENT, RsDmlParsing::perform_body);
    return false;
  }

  /** Whether a query starts here: SELECT, WITH or VALUES, maybe after opening parentheses. */
  static boolean startsQuery(PsiBuilder b) {
    // Skips any number of opening parentheses and tests the first token after them; for
    // "((SELECT", i ends at 2 and lookAhead(2) is SELECT, so the result is true. TABLE counts only
    // with no parentheses before it and a name right after it.
    int i = 0;
    while (b.lookAhead(i) == RS_LEFT_PAREN) i++;
    IElementType t = b.lookAhead(i);
    return t == RS_SELECT || t == RS_WITH || t == RS_VALUES || i == 0 && t == RS_TABLE && RsExpressionParsing.isName(b.lookAhead(1));
  }

  /** Whether the WITH clause here is followed by INSERT, UPDATE or DELETE. */
  private static boolean withDml(PsiBuilder b) {
    // Starts at token 1, just past WITH, and tracks parenthesis depth so that the SELECT inside
    // each named query's "( ... )" is ignored. For "WITH x AS (SELECT 1) DELETE FROM t", the
    // SELECT is at depth 1 and DELETE at depth 0, so the result is true.
    int depth = 0;
    for (int i = 1; ; i++) {
      IElementType t = b.lookAhead(i);
      // The end of input (lookAhead returns null) or a semicolon stops the scan, so the loop
      // cannot run past the current statement.
      if (t == null || t == RS_SEMICOLON) return false;
      if (t == RS_LEFT_PAREN) depth++;
      else if (t == RS_RIGHT_PAREN) depth--;
      else if (depth == 0 && (t == RS_SELECT || t == RS_VALUES)) return false;
      else if (depth == 0 && (t == RS_INSERT || t == RS_UPDATE || t == RS_DELETE)) return true;
    }
  }

  // with_clause (insert_statement | update_statement | delete_statement)
  private static boolean with_dml_body(PsiBuilder b, int l) {
    if (!with_clause(b, l + 1)) return false;
    IElementType t = b.getTokenType();
    // withDml already saw a top-level INSERT, UPDATE or DELETE, so any other token here falls
    // through to delete_body, which returns false when DELETE is absent.
    if (t == RS_INSERT) return statement(b, l + 1, RS_INSERT_STATEMENT, RsDmlParsing::insert_body);
    if (t == RS_UPDATE) return statement(b, l + 1, RS_UPDATE_STATEMENT, RsDmlParsing::update_body);
    return statement(b, l + 1, RS_DELETE_STATEMENT, RsDmlParsing::delete_body);
  }

  /* ********************************************************** */
  // query_expression order_by_tail?
  static boolean query_with_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_with_tail")) return false;
    boolean r = query_expression(b, l + 1);
    // The ORDER BY / LIMIT tail is optional and its result is ignored; only the query expression
    // decides success.
    if (r) order_by_tail(b, l + 1);
    return r;
  }

  // with_clause query_with_tail | query_term ((RS_UNION | RS_INTERSECT | RS_EXCEPT) (RS_ALL | RS_DISTINCT)? query_term)*
  static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // A WITH query takes the whole remaining query, including its own ORDER BY/LIMIT tail, as the
    // body of the RS_WITH_QUERY_EXPRESSION node.
    if (b.getTokenType() == RS_WITH) {
      PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_WITH_QUERY_EXPRESSION, null);
      boolean r = with_clause(b, l + 1) && query_with_tail(b, l + 1);
      exit_section_(b, l, m, r, false, null);
      return r;
    }
    // Set operators nest to the left: each pass closes left as RS_UNION_EXPRESSION around
    // everything parsed so far, then precede opens a new marker in front of it. "A UNION B EXCEPT
    // C" becomes ((A UNION B) EXCEPT C), and the last, unused marker is dropped at the end.
    PsiBuilder.Marker left = enter_section_(b);
    if (!query_term(b, l + 1)) {
      exit_section_(b, left, null, false);
      return false;
    }
    while (oneOf(b, RS_UNION, RS_INTERSECT, RS_EXCEPT)) {
      oneOf(b, RS_ALL, RS_DISTINCT);
      boolean r = query_term(b, l + 1);
      // A missing right operand adds an error but still closes the union node and ends the loop;
      // the method returns true because the first term parsed.
      if (!r) error(b, "query expected");
      left.done(RS_UNION_EXPRESSION);
      left = left.precede();
      if (!r) break;
    }
    left.drop();
    return true;
  }

  // select_query | parenthesized_query | values_expression | RS_TABLE reference
  static boolean query_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_term")) return false;
    IElementType t = b.getTokenType();
    if (t == RS_SELECT) return select_query(b, l + 1);
    if (t == RS_VALUES) return values_expression(b, l + 1);
    if (t == RS_LEFT_PAREN) return parenthesized_query(b, l + 1);
    // TABLE name is wrapped in RS_EXPLICIT_TABLE_EXPRESSION with the name as a table reference.
    if (t == RS_TABLE) {
      PsiBuilder.Marker m = enter_section_(b);
      b.advanceLexer();
      boolean r = reference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
      exit_section_(b, m, RS_EXPLICIT_TABLE_EXPRESSION, r);
      return r;
    }
    return false;
  }

  // RS_LEFT_PAREN query_with_tail RS_RIGHT_PAREN
  static boolean parenthesized_query(PsiBuilder b, int l) {
    // The cheap token check returns false before any marker is opened; table_primary uses this
    // rule for "(" only after startsQuery confirmed a query inside.
    if (!nextTokenIs(b, RS_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, RS_LEFT_PAREN) && query_with_tail(b, l + 1) && consumeToken(b, RS_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RS_WITH RS_RECURSIVE? named_query (RS_COMMA named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, RS_WITH);
    // RECURSIVE is optional and consumed without checking the result; named queries then follow
    // one per comma, and the list stops at the first failure.
    consumeToken(b, RS_RECURSIVE);
    r = r && named_query(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = named_query(b, l + 1);
    exit_section_(b, m, RS_WITH_CLAUSE, r);
    return r;
  }

  // identifier (RS_LEFT_PAREN identifier (RS_COMMA identifier)* RS_RIGHT_PAREN)? RS_AS parenthesized_query
  private static boolean named_query(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = identifier(b, l + 1);
    // A "(" straight after the name can only be a column list, because the query's own parenthesis
    // comes after AS.
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, identifier_parser_);
    r = r && consumeToken(b, RS_AS) && parenthesized_query(b, l + 1);
    exit_section_(b, m, RS_NAMED_QUERY_DEFINITION, r);
    return r;
  }

  // select_clause into_clause? from_clause? where_clause? group_by_clause? having_clause? qualify?
  static boolean select_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_query")) return false;
    // The RS_QUERY_EXPRESSION section is closed as pinned and the method returns true whenever the
    // recursion guard passes. query_term calls it only on a SELECT token, so a broken clause
    // leaves errors inside the node instead of failing the enclosing query.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_QUERY_EXPRESSION, null);
    boolean r = select_clause(b, l + 1);
    // INTO is accepted both right after SELECT (inside select_clause) and after the select list;
    // clauses are tried in a fixed order, and once r is false every later clause is skipped.
    if (r && b.getTokenType() == RS_INTO) r = into_clause(b, l + 1);
    if (r && b.getTokenType() == RS_FROM) r = from_clause(b, l + 1);
    if (r) r = clause(b, l + 1, RS_WHERE_CLAUSE, RS_WHERE);
    if (r && b.getTokenType() == RS_GROUP) r = group_by_clause(b, l + 1);
    if (r) r = clause(b, l + 1, RS_HAVING_CLAUSE, RS_HAVING);
    // QUALIFY reuses the RS_WHERE_CLAUSE node type.
    if (r) r = clause(b, l + 1, RS_WHERE_CLAUSE, RS_QUALIFY);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** An optional clause of the given type: keyword value_expression. */
  private static boolean clause(PsiBuilder b, int l, IElementType type, IElementType keyword) {
    // An absent keyword yields true so the caller's chain continues. When the keyword is present
    // but the expression is missing, an error is added and the node is still closed, but false is
    // returned, which stops the later clauses.
    if (b.getTokenType() != keyword) return true;
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    boolean r = value_expression(b, l + 1);
    if (!r) error(b, "expression expected");
    exit_section_(b, m, type, true);
    return r;
  }

  // RS_SELECT into_clause? (RS_TOP RS_INTEGER)? (RS_ALL | RS_DISTINCT)? select_item (RS_COMMA select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, RS_SELECT);
    // PL: SELECT INTO target expressions FROM ...
    if (r && b.getTokenType() == RS_INTO) r = into_clause(b, l + 1);
    // TOP consumes its count through numeric_literal, and that result is ignored, so a missing
    // count produces no error here.
    if (r && tokens(b, RS_TOP)) numeric_literal(b, l + 1);
    if (r) oneOf(b, RS_ALL, RS_DISTINCT);
    r = r && select_item(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = select_item(b, l + 1);
    // Any missing item records one error, yet the RS_SELECT_CLAUSE node is kept; the false result
    // still reaches select_query.
    if (!r) error(b, "select item expected");
    exit_section_(b, m, RS_SELECT_CLAUSE, true);
    return r;
  }

  // RS_ASTERISK | value_expression ((RS_AS identifier) | SQL_IDENT)?
  private static boolean select_item(PsiBuilder b, int l) {
    // A bare * is taken as an item without wrapping it in any node.
    if (consumeToken(b, RS_ASTERISK)) return true;
    PsiBuilder.Marker m = enter_section_(b);
    if (!value_expression(b, l + 1)) {
      exit_section_(b, m, null, false);
      return false;
    }
    // The expression and alias are wrapped in RS_COLUMN_ALIAS_DEFINITION only when an alias
    // follows; otherwise the marker is dropped and the expression sits directly under the select
    // clause.
    boolean alias = alias(b, l + 1);
    if (alias) m.done(RS_COLUMN_ALIAS_DEFINITION);
    else m.drop();
    return true;
  }

  /** An alias: AS name, or a plain identifier without AS. */
  static boolean alias(PsiBuilder b, int l) {
    // After AS a missing name gives an error but still returns true, so callers build their alias
    // node anyway.
    if (b.getTokenType() == RS_AS) {
      b.advanceLexer();
      if (!identifier(b, l + 1)) error(b, "alias expected");
      return true;
    }
    // Without AS, only a token of type SQL_IDENT is taken as an alias, so a following keyword such
    // as FROM is never absorbed.
    if (b.getTokenType() == SqlTokens.SQL_IDENT) return identifier(b, l + 1);
    return false;
  }

  // RS_INTO (RS_TEMP | RS_TEMPORARY)? RS_TABLE? column_reference (RS_COMMA column_reference)*
  private static boolean into_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // INTO is consumed without a check because both callers test for RS_INTO first; TEMP/TEMPORARY
    // and TABLE are optional.
    consumeToken(b, RS_INTO);
    oneOf(b, RS_TEMP, RS_TEMPORARY);
    consumeToken(b, RS_TABLE);
    boolean r = column_reference(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = column_reference(b, l + 1);
    exit_section_(b, m, RS_INTO_CLAUSE, r);
    return r;
  }

  // RS_FROM from_item (RS_COMMA from_item)*
  static boolean from_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // FROM is consumed unchecked since callers test for it. A missing table records an error while
    // the node is still kept, and the false result is returned.
    consumeToken(b, RS_FROM);
    boolean r = from_items(b, l + 1);
    if (!r) error(b, "table expected");
    exit_section_(b, m, RS_FROM_CLAUSE, true);
    return r;
  }

  /**
   * Parses comma-separated from items and stops at the first failure; the result is that of the
   * last item tried.
   */
  static boolean from_items(PsiBuilder b, int l) {
    boolean r = from_item(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = from_item(b, l + 1);
    return r;
  }

  // table_primary join*
  static boolean from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_item")) return false;
    // Joins nest to the left the same way as unions: "a JOIN b JOIN c" becomes ((a JOIN b) JOIN c)
    // as nested RS_JOIN_EXPRESSION nodes.
    PsiBuilder.Marker left = enter_section_(b);
    if (!table_primary(b, l + 1)) {
      exit_section_(b, left, null, false);
      return false;
    }
    while (startsJoin(b)) {
      consumeToken(b, RS_NATURAL);
      // NATURAL is optional; then CROSS or INNER is taken, or else LEFT, RIGHT or FULL with an
      // optional OUTER. For "LEFT OUTER JOIN", CROSS and INNER fail, LEFT matches and OUTER is
      // consumed.
      if (!consumeToken(b, RS_CROSS) && !consumeToken(b, RS_INNER) && oneOf(b, RS_LEFT, RS_RIGHT, RS_FULL)) consumeToken(b, RS_OUTER);
      boolean r = consumeToken(b, RS_JOIN) && table_primary(b, l + 1);
      // ON takes an expression and USING takes a parenthesized name list; the condition node is
      // closed even when its contents fail, and r carries the failure on to the error below.
      if (r && nextTokenIs(b, "", RS_ON, RS_USING)) {
        PsiBuilder.Marker c = enter_section_(b);
        r = consumeToken(b, RS_ON) ? value_expression(b, l + 1) : consumeToken(b, RS_USING) && paren_list(b, l + 1, identifier_parser_);
        exit_section_(b, c, RS_JOIN_CONDITION_CLAUSE, true);
      }
      if (!r) error(b, "join expected");
      // A failed join still closes its node around what was read, then the loop ends, and
      // from_item reports success because the first table parsed.
      left.done(RS_JOIN_EXPRESSION);
      left = left.precede();
      if (!r) break;
    }
    left.drop();
    return true;
  }

  private static boolean startsJoin(PsiBuilder b) {
    IElementType t = b.getTokenType();
    return t == RS_JOIN || t == RS_NATURAL || t == RS_CROSS || t == RS_INNER || t == RS_LEFT || t == RS_RIGHT || t == RS_FULL;
  }

  // (parenthesized_query | RS_LEFT_PAREN from_item RS_RIGHT_PAREN | function_call | reference) from_alias? (RS_AT column_definition)?
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    IElementType t = b.getTokenType();
    boolean r;
    // Because startsQuery looks past every "(", "((SELECT ...))" is read as a subquery, while "(a
    // JOIN b)" falls to the next branch and becomes RS_PARENTHESIZED_JOIN_EXPRESSION.
    if (t == RS_LEFT_PAREN && startsQuery(b)) {
      r = parenthesized_query(b, l + 1);
    }
    else if (t == RS_LEFT_PAREN) {
      PsiBuilder.Marker p = enter_section_(b);
      r = consumeToken(b, RS_LEFT_PAREN) && from_item(b, l + 1) && consumeToken(b, RS_RIGHT_PAREN);
      exit_section_(b, p, RS_PARENTHESIZED_JOIN_EXPRESSION, r);
    }
    else if (isName(t) && (nextIs(b, 1, RS_LEFT_PAREN) || nextIs(b, 1, RS_DOT) && nextIs(b, 3, RS_LEFT_PAREN))) {
      PsiBuilder.Marker p = enter_section_(b);
      r = function_call(b, l + 1);
      exit_section_(b, p, RS_TABLE_PROCEDURE_CALL_EXPRESSION, r);
    }
    else {
      r = table_path(b, l + 1);
    }
    if (!r) {
      exit_section_(b, m, null, false);
      return false;
    }
    // aliasType stays null when no alias is present; it then decides which node, if any, wraps the
    // primary.
    IElementType aliasType = null;
    if (b.getTokenType() == RS_AS || b.getTokenType() == SqlTokens.SQL_IDENT) {
      alias(b, l + 1);
      aliasType = RS_FROM_ALIAS_DEFINITION;
      if (b.getTokenType() == RS_LEFT_PAREN) {
        // Two names in a row inside the parentheses mark a typed alias list of column definitions,
        // as in "x(a int)". For "x(a, b)", lookahead 2 is a comma, so a plain identifier list is
        // parsed.
        aliasType = isName(b.lookAhead(1)) && isName(b.lookAhead(2)) ? RS_FROM_TYPED_ALIAS_DEFINITION : aliasType;
        paren_list(b, l + 1, aliasType == RS_FROM_TYPED_ALIAS_DEFINITION ? RsDdlParsing::column_definition : identifier_parser_);
      }
    }
    if (b.getTokenType() == RS_AT) {
      // With an alias, the primary and alias are first closed as RS_FROM_TYPED_ALIAS_DEFINITION,
      // even for a plain alias, and precede opens the outer marker. "c AS x AT i" thus becomes
      // RS_AT_EXPRESSION(alias node, AT, i).
      if (aliasType != null) {
        // the AT expression's first child is the alias as an SQL_AS_EXPRESSION
        m.done(RS_FROM_TYPED_ALIAS_DEFINITION);
        m = m.precede();
      }
      consumeToken(b, RS_AT);
      PsiBuilder.Marker c = enter_section_(b);
      boolean ok = identifier(b, l + 1);
      // The index name is wrapped as a column definition; when it is missing an error is added,
      // but the AT expression is still closed.
      exit_section_(b, c, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, ok);
      if (!ok) error(b, "index name expected");
      m.done(RS_AT_EXPRESSION);
    }
    else if (aliasType != null) m.done(aliasType);
    else m.drop();
    // Once a primary parsed, the method returns true even if the alias or AT part had errors.
    return true;
  }

  /** A table name, or a path into a SUPER value (c.c_orders, c.c_orders[0]). */
  private static boolean table_path(PsiBuilder b, int l) {
    // Each subscript must parse fully and close with "]", or the whole path fails and
    // table_primary closes its section as failed.
    if (!reference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) return false;
    while (b.getTokenType() == RS_LEFT_BRACKET) {
      b.advanceLexer();
      if (!value_expression(b, l + 1) || !consumeToken(b, RS_RIGHT_BRACKET)) return false;
      // The empty body is deliberate: the condition itself consumes each ".name" after a
      // subscript, so "c.c_orders[0].o_lines" takes ".o_lines" here.
      while (tokens(b, RS_DOT) && name(b, l + 1)) {
      }
    }
    return true;
  }

  // RS_GROUP RS_BY value_expression (RS_COMMA value_expression)*
  private static boolean group_by_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, RS_GROUP, RS_BY) && list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, RS_GROUP_BY_CLAUSE, r);
    return r;
  }

  // RS_VALUES row (RS_COMMA row)*
  static boolean values_expression(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // Each row after VALUES is parsed by value_expression, and the rows are separated by commas.
    boolean r = consumeToken(b, RS_VALUES) && list(b, l + 1, RsExpressionParsing::value_expression);
    exit_section_(b, m, RS_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // (order_by_clause limit_clause? | limit_clause), as RS_ORDER_BY_TAIL
  public static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    // With no ORDER, LIMIT or OFFSET it returns false without a node, and query_with_tail ignores
    // that result. Otherwise the pinned node is kept and true is returned even if a part failed.
    if (!nextTokenIs(b, "", RS_ORDER, RS_LIMIT, RS_OFFSET)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_ORDER_BY_TAIL, null);
    boolean r = true;
    if (b.getTokenType() == RS_ORDER) r = order_by_clause(b, l + 1);
    // LIMIT/OFFSET may follow ORDER BY or stand alone.
    if (r && nextTokenIs(b, "", RS_LIMIT, RS_OFFSET)) r = limit_clause(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_ORDER RS_BY order_expression (RS_COMMA order_expression)*
  static boolean order_by_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, RS_ORDER, RS_BY) && list(b, l + 1, RsDmlParsing::order_expression);
    exit_section_(b, m, RS_ORDER_BY_CLAUSE, r);
    return r;
  }

  // value_expression (RS_ASC | RS_DESC)? (RS_NULLS (RS_FIRST | RS_LAST))?
  public static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = value_expression(b, l + 1);
    if (r) oneOf(b, RS_ASC, RS_DESC);
    // NULLS must be followed by FIRST or LAST, or the whole order expression fails; ASC/DESC stays
    // optional.
    if (r && consumeToken(b, RS_NULLS)) r = oneOf(b, RS_FIRST, RS_LAST);
    exit_section_(b, m, RS_ORDER_EXPRESSION, r);
    return r;
  }

  // (RS_LIMIT (value_expression | RS_ALL))? (RS_OFFSET value_expression)?
  private static boolean limit_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = true;
    // LIMIT takes ALL or an expression, and OFFSET may appear without LIMIT; the caller has
    // already checked that one of the two is present.
    if (consumeToken(b, RS_LIMIT)) r = consumeToken(b, RS_ALL) || value_expression(b, l + 1);
    if (r && consumeToken(b, RS_OFFSET)) r = value_expression(b, l + 1);
    exit_section_(b, m, RS_LIMIT_CLAUSE, r);
    return r;
  }

  // RS_LEFT_PAREN (RS_PARTITION RS_BY values)? order_by_clause? frame? RS_RIGHT_PAREN | name
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Inside the parentheses every part is optional, so "()" is a valid spec; without "(" a bare
    // window name is expected.
    if (consumeToken(b, RS_LEFT_PAREN)) {
      r = true;
      if (tokens(b, RS_PARTITION, RS_BY)) r = list(b, l + 1, value_expression_parser_);
      if (r && b.getTokenType() == RS_ORDER) r = order_by_clause(b, l + 1);
      if (r && oneOf(b, RS_ROWS, RS_RANGE)) {
        // A frame is either BETWEEN bound AND bound, as in "ROWS BETWEEN UNBOUNDED PRECEDING AND
        // CURRENT ROW", or a single bound.
        r = consumeToken(b, RS_BETWEEN) ? frame_bound(b, l + 1) && consumeToken(b, RS_AND) && frame_bound(b, l + 1) : frame_bound(b, l + 1);
      }
      r = r && consumeToken(b, RS_RIGHT_PAREN);
    }
    else {
      r = name(b, l + 1);
    }
    exit_section_(b, m, RS_WINDOW_SPECIFICATION, r);
    return r;
  }

  // RS_UNBOUNDED (RS_PRECEDING | RS_FOLLOWING) | RS_CURRENT RS_ROW | value_expression (RS_PRECEDING | RS_FOLLOWING)
  private static boolean frame_bound(PsiBuilder b, int l) {
    // CURRENT ROW is tested first; otherwise UNBOUNDED or an expression must be followed by
    // PRECEDING or FOLLOWING.
    if (tokens(b, RS_CURRENT, RS_ROW)) return true;
    if (!consumeToken(b, RS_UNBOUNDED) && !value_expression(b, l + 1)) return false;
    return oneOf(b, RS_PRECEDING, RS_FOLLOWING);
  }

  /* ********************************************************** */
  // RS_INSERT RS_INTO table_opt_column_list (RS_DEFAULT RS_VALUES | query_with_tail)
  private static boolean insert_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_INSERT, RS_INTO) && RsGeneratedParser.table_opt_column_list(b, l + 1);
    // DEFAULT VALUES ends the statement; otherwise the source is parsed as a full query with its
    // optional ORDER BY/LIMIT tail.
    if (r && tokens(b, RS_DEFAULT, RS_VALUES)) return true;
    return r && query_with_tail(b, l + 1);
  }

  // RS_UPDATE reference alias? RS_SET set_assignment (RS_COMMA set_assignment)* from_clause? where_clause?
  private static boolean update_body(PsiBuilder b, int l) {
    // The target table and optional alias become RS_UPDATE_ALIAS_DEFINITION; SET is required,
    // while FROM and WHERE are optional, in that order.
    boolean r = consumeToken(b, RS_UPDATE) && target(b, l + 1, RS_UPDATE_ALIAS_DEFINITION);
    r = r && set_clause(b, l + 1);
    if (r && b.getTokenType() == RS_FROM) r = from_clause(b, l + 1);
    return r && clause(b, l + 1, RS_WHERE_CLAUSE, RS_WHERE);
  }

  /** A table reference with an optional alias, the pair wrapped in aliasType. */
  private static boolean target(PsiBuilder b, int l, IElementType aliasType) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = reference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // An alias is only looked for after AS or an SQL_IDENT token. With one, the reference and
    // alias are wrapped in aliasType; without one, the section closes with no node of its own.
    if (r && (b.getTokenType() == RS_AS || b.getTokenType() == SqlTokens.SQL_IDENT) && alias(b, l + 1)) m.done(aliasType);
    else exit_section_(b, m, null, r);
    return r;
  }

  // RS_SET set_assignment (RS_COMMA set_assignment)*
  private static boolean set_clause(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, RS_SET) && list(b, l + 1, RsDmlParsing::set_assignment);
    exit_section_(b, m, RS_SET_CLAUSE, r);
    return r;
  }

  // column_reference RS_EQ value_expression
  private static boolean set_assignment(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = column_reference(b, l + 1) && consumeToken(b, RS_EQ) && value_expression(b, l + 1);
    exit_section_(b, m, RS_SET_ASSIGNMENT, r);
    return r;
  }

  // RS_DELETE RS_FROM? target (RS_USING from_items)? where_clause?
  private static boolean delete_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_DELETE);
    // FROM after DELETE is optional and its result is ignored.
    consumeToken(b, RS_FROM);
    r = r && target(b, l + 1, RS_FROM_ALIAS_DEFINITION);
    // USING takes a comma list of from items, with joins, wrapped in RS_USING_TABLE_LIST_CLAUSE.
    if (r && b.getTokenType() == RS_USING) {
      PsiBuilder.Marker m = enter_section_(b);
      r = consumeToken(b, RS_USING) && from_items(b, l + 1);
      exit_section_(b, m, RS_USING_TABLE_LIST_CLAUSE, r);
    }
    return r && clause(b, l + 1, RS_WHERE_CLAUSE, RS_WHERE);
  }

  // RS_MERGE RS_INTO target RS_USING table_primary RS_ON value_expression (merge_when+ | RS_REMOVE RS_DUPLICATES)
  private static boolean merge_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_MERGE, RS_INTO) && target(b, l + 1, RS_MERGE_ALIAS_DEFINITION);
    r = r && consumeToken(b, RS_USING) && table_primary(b, l + 1) && consumeToken(b, RS_ON) && value_expression(b, l + 1);
    // REMOVE DUPLICATES alone ends the statement; otherwise at least one WHEN is required, and the
    // loop stops at the first WHEN clause that fails.
    if (r && tokens(b, RS_REMOVE, RS_DUPLICATES)) return true;
    r = r && b.getTokenType() == RS_WHEN;
    while (r && b.getTokenType() == RS_WHEN) r = merge_when(b, l + 1);
    return r;
  }

  // RS_WHEN RS_NOT? RS_MATCHED RS_THEN (RS_UPDATE set_clause | RS_DELETE | RS_INSERT (RS_LEFT_PAREN ...)? values_expression)
  private static boolean merge_when(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, RS_WHEN);
    consumeToken(b, RS_NOT);
    r = r && consumeTokens(b, 0, RS_MATCHED, RS_THEN);
    // The r && guards keep any token from being consumed after an earlier failure; if neither
    // UPDATE nor INSERT follows, the action must be DELETE.
    if (r && consumeToken(b, RS_UPDATE)) r = set_clause(b, l + 1);
    else if (r && consumeToken(b, RS_INSERT)) {
      if (b.getTokenType() == RS_LEFT_PAREN) r = RsGeneratedParser.column_list_as_ref_list(b, l + 1);
      r = r && values_expression(b, l + 1);
    }
    else r = r && consumeToken(b, RS_DELETE);
    exit_section_(b, m, RS_MERGE_WHEN_CLAUSE, r);
    return r;
  }

  // RS_COPY table_opt_column_list RS_FROM (string_literal | reference) options
  private static boolean copy_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_COPY) && RsGeneratedParser.table_opt_column_list(b, l + 1) && consumeToken(b, RS_FROM);
    // The COPY source is either a string literal or a table reference, and the options list
    // follows.
    r = r && (string_literal(b, l + 1) || reference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    return r && options(b, l + 1);
  }

  // RS_UNLOAD RS_LEFT_PAREN string_literal RS_RIGHT_PAREN RS_TO string_literal options
  private static boolean unload_body(PsiBuilder b, int l) {
    // The unloaded query is taken as a string literal between the parentheses, not parsed as SQL,
    // and TO also expects a string literal.
    boolean r = consumeTokens(b, 0, RS_UNLOAD, RS_LEFT_PAREN) && string_literal(b, l + 1) && consumeToken(b, RS_RIGHT_PAREN);
    r = r && consumeToken(b, RS_TO) && string_literal(b, l + 1);
    return r && options(b, l + 1);
  }

  // RS_PERFORM select_item (RS_COMMA select_item)* from_clause? where_clause?
  private static boolean perform_body(PsiBuilder b, int l) {
    // PERFORM lists select items without a SELECT keyword; FROM and WHERE are optional.
    boolean r = consumeToken(b, RS_PERFORM) && list(b, l + 1, RsDmlParsing::select_item);
    if (r && b.getTokenType() == RS_FROM) r = from_clause(b, l + 1);
    return r && clause(b, l + 1, RS_WHERE_CLAUSE, RS_WHERE);
  }
}
