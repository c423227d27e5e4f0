/*
 * Parses SQL text for this dialect into a PSI tree through IntelliJ's PsiBuilder. The entry point
 * picks a start rule from the requested root element type and otherwise parses a script of
 * statements. The rest of the class holds shared building blocks that RsDdlParsing, RsDmlParsing,
 * RsPlParsing, RsExpressionParsing and RsOtherParsing call into: comma and parenthesised list
 * combinators that take the item rule as a Parser argument, optional-sequence combinators, PL-mode
 * switching, and the recovery predicates used while skipping bad input. Most rules take the same
 * builder and a nesting level l, check recursion_guard_ first, and bracket their work in
 * enter_section_/exit_section_ markers, so failed alternatives are closed unmatched and pinned
 * ones are kept. EXTENDS_SETS_ is handed to the builder once, in parseLight, before any rule runs.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Implements both PsiParser, whose parse returns a finished tree, and LightPsiParser, whose
 * parseLight only fills the builder; parse is parseLight followed by getTreeBuilt.
 */
public class RsGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * The returned node comes from the root marker that parseLight closes with type t, so parseLight
   * must run to completion before getTreeBuilt is called.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  /**
   * Builds the whole tree for root type t inside one level-0 section; true is passed as the pinned
   * flag on exit, so the root marker is kept with type t even when parse_root_ returns false.
   */
  public void parseLight(IElementType t, PsiBuilder b) {
    // Reassigning b matters: every rule called below works on the adapted builder, which is the
    // one that was given EXTENDS_SETS_.
    b = RsGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parse_root_(t, b);
    RsGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, RsGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Instance hook that starts the static dispatch at level 0; being protected, it lets a subclass
   * replace the root choice while parseLight stays the same.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Chooses the start rule from the root element type, so an incremental reparse of, for example,
   * an RS_LAZY_CODE_BLOCK element starts at lazy_code_block instead of at the statement level;
   * each rule starts at level l + 1.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    if (t == RS_BLOCK_STATEMENT) {
      r = RsPlParsing.block_statement(b, l + 1);
    }
    else if (t == RS_FUNCTION_SIGNATURE) {
      r = RsExpressionParsing.function_signature(b, l + 1);
    }
    else if (t == RS_LAZY_CODE_BLOCK) {
      r = RsPlParsing.lazy_code_block(b, l + 1);
    }
    else if (t == RS_ORDER_BY_TAIL) {
      r = RsDmlParsing.order_by_tail(b, l + 1);
    }
    else if (t == RS_TABLE_ELEMENT_LIST) {
      r = RsDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // Any other root type, including the file type, is parsed as a script whose units are parsed
      // by statement through the method reference.
      r = RsGeneratedParserUtil.parseScript(b, l + 1, RsGeneratedParser::statement);
    }
    return r;
  }

  /**
   * Six groups of element types handed to adapt_builder_, each naming a family of node types that
   * belong together: user options, type elements, function options, literal and operator
   * expressions, query and table expressions, and all statement kinds. RS_BINARY_EXPRESSION and
   * RS_PARENTHESIZED_EXPRESSION appear in two groups, and several query types also sit in the
   * statement group.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    RsGeneratedParserUtil.create_token_set_(RS_ALTER_USER_OPTION, RS_USER_OPTION),
    RsGeneratedParserUtil.create_token_set_(RS_BUILTIN_TYPE_ELEMENT, RS_TYPE_ELEMENT_NESTED_STRUCT),
    RsGeneratedParserUtil.create_token_set_(RS_FUNCTION_OPTION, RS_LANGUAGE_CLAUSE),
    RsGeneratedParserUtil.create_token_set_(RS_ARRAY_LITERAL, RS_BETWEEN_EXPRESSION, RS_BINARY_EXPRESSION, RS_BOOLEAN_LITERAL,
      RS_CASE_EXPRESSION, RS_FUNCTION_CALL, RS_INTERVAL_LITERAL, RS_NUMERIC_LITERAL,
      RS_PARENTHESIZED_EXPRESSION, RS_REFERENCE, RS_SPECIAL_LITERAL, RS_TYPE_CAST_EXPRESSION,
      RS_UNARY_EXPRESSION),
    RsGeneratedParserUtil.create_token_set_(RS_ATOM_QUERY_EXPRESSION, RS_AT_EXPRESSION, RS_BINARY_EXPRESSION, RS_COLUMN_ALIAS_DEFINITION,
      RS_EXPLICIT_TABLE_EXPRESSION, RS_EXPRESSION, RS_FROM_ALIAS_DEFINITION, RS_FROM_TYPED_ALIAS_DEFINITION,
      RS_INSERT_INTO_TARGET_ALIAS_DEFINITION, RS_JOIN_EXPRESSION, RS_MERGE_ALIAS_DEFINITION, RS_PARENTHESIZED_EXPRESSION,
      RS_PARENTHESIZED_JOIN_EXPRESSION, RS_PARENTHESIZED_QUERY_EXPRESSION, RS_QUERY_EXPRESSION, RS_RETURNING_EXPRESSION,
      RS_RLS_POLICY_ALIAS_DEFINITION, RS_SELECT_ALIAS_DEFINITION, RS_TABLE_EXPRESSION, RS_TABLE_PROCEDURE_CALL_EXPRESSION,
      RS_TABLE_REFERENCE, RS_UNION_EXPRESSION, RS_UPDATE_ALIAS_DEFINITION, RS_VALUES_EXPRESSION,
      RS_WITH_QUERY_EXPRESSION),
    RsGeneratedParserUtil.create_token_set_(RS_ABORT_STATEMENT, RS_ALTER_DATABASE_STATEMENT, RS_ALTER_DATASHARE_STATEMENT, RS_ALTER_DEFAULT_PRIVILEGES_STATEMENT,
      RS_ALTER_GROUP_STATEMENT, RS_ALTER_MATERIALIZED_VIEW_STATEMENT, RS_ALTER_PROCEDURE_STATEMENT, RS_ALTER_RLS_POLICY_STATEMENT,
      RS_ALTER_ROLE_STATEMENT, RS_ALTER_SCHEMA_STATEMENT, RS_ALTER_STATEMENT, RS_ALTER_TABLE_STATEMENT,
      RS_ALTER_USER_STATEMENT, RS_ANALYZE_STATEMENT, RS_ASSIGNMENT_STATEMENT, RS_ATOM_QUERY_EXPRESSION,
      RS_ATTACH_RLS_POLICY_STATEMENT, RS_BEGIN_STATEMENT, RS_BLOCK_STATEMENT, RS_CALL_STATEMENT,
      RS_CANCEL_STATEMENT, RS_CASE_STATEMENT, RS_CLOSE_STATEMENT, RS_COMMENT_STATEMENT,
      RS_COMMIT_STATEMENT, RS_CONTINUE_STATEMENT, RS_COPY_STATEMENT, RS_CREATE_CATALOG_STATEMENT,
      RS_CREATE_DATASHARE_STATEMENT, RS_CREATE_EXTERNAL_DATABASE_STATEMENT, RS_CREATE_EXTERNAL_FUNCTION_STATEMENT, RS_CREATE_EXTERNAL_SCHEMA_STATEMENT,
      RS_CREATE_EXTERNAL_TABLE_STATEMENT, RS_CREATE_FUNCTION_STATEMENT, RS_CREATE_GROUP_STATEMENT, RS_CREATE_LIBRARY_STATEMENT,
      RS_CREATE_MATERIALIZED_VIEW_STATEMENT, RS_CREATE_PREPARED_STATEMENT, RS_CREATE_PROCEDURE_STATEMENT, RS_CREATE_RLS_POLICY_STATEMENT,
      RS_CREATE_ROLE_STATEMENT, RS_CREATE_SCHEMA_STATEMENT, RS_CREATE_STATEMENT, RS_CREATE_TABLE_STATEMENT,
      RS_CREATE_USER_STATEMENT, RS_CREATE_VIEW_STATEMENT, RS_DDL_STATEMENT, RS_DEALLOCATE_STATEMENT,
      RS_DECLARE_CURSOR_STATEMENT, RS_DELETE_STATEMENT, RS_DESC_STATEMENT, RS_DETACH_RLS_POLICY_STATEMENT,
      RS_DML_STATEMENT, RS_DROP_DATABASE_STATEMENT, RS_DROP_DATASHARE_STATEMENT, RS_DROP_FUNCTION_STATEMENT,
      RS_DROP_GROUP_STATEMENT, RS_DROP_LIBRARY_STATEMENT, RS_DROP_MATERIALIZED_VIEW_STATEMENT, RS_DROP_PROCEDURE_STATEMENT,
      RS_DROP_RLS_POLICY_STATEMENT, RS_DROP_ROLE_STATEMENT, RS_DROP_SCHEMA_STATEMENT, RS_DROP_STATEMENT,
      RS_DROP_TABLE_STATEMENT, RS_DROP_USER_STATEMENT, RS_DROP_VIEW_STATEMENT, RS_END_STATEMENT,
      RS_EXECUTE_STATEMENT, RS_EXIT_STATEMENT, RS_EXPLAIN_STATEMENT, RS_EXPLICIT_TABLE_EXPRESSION,
      RS_FETCH_STATEMENT, RS_FOR_LOOP_STATEMENT, RS_FROM_TYPED_ALIAS_DEFINITION, RS_GET_DIAGNOSTICS_STATEMENT,
      RS_GRANT_STATEMENT, RS_IF_STATEMENT, RS_INSERT_STATEMENT, RS_JOIN_EXPRESSION,
      RS_LOCK_STATEMENT, RS_LOOP_STATEMENT, RS_MERGE_STATEMENT, RS_NULL_STATEMENT,
      RS_OPEN_CURSOR_STATEMENT, RS_OTHER_STATEMENT, RS_PARENTHESIZED_JOIN_EXPRESSION, RS_PARENTHESIZED_QUERY_EXPRESSION,
      RS_PL_EXECUTE_STATEMENT, RS_QUERY_EXPRESSION, RS_RAISE_STATEMENT, RS_REFRESH_STATEMENT,
      RS_RESET_STATEMENT, RS_RETURNING_EXPRESSION, RS_RETURN_STATEMENT, RS_REVOKE_STATEMENT,
      RS_ROLLBACK_STATEMENT, RS_SELECT_STATEMENT, RS_SET_STATEMENT, RS_SHOW_STATEMENT,
      RS_START_TRANSACTION_STATEMENT, RS_STATEMENT, RS_TABLE_REFERENCE, RS_TRUNCATE_TABLE_STATEMENT,
      RS_UNION_EXPRESSION, RS_UNLOAD_STATEMENT, RS_UPDATE_STATEMENT, RS_USE_DATASHARE_STATEMENT,
      RS_VACUUM_STATEMENT, RS_VALUES_EXPRESSION, RS_WHILE_LOOP_STATEMENT, RS_WITH_DML_STATEMENT,
      RS_WITH_QUERY_EXPRESSION),
  };

  /* ********************************************************** */
  // RS_TRUE | RS_FALSE | RS_UNKNOWN | RS_ILIKE | RS_SIMILAR | RS_TO
  static boolean additional_keywords(PsiBuilder b, int l) {
    // Tries the six keyword tokens in the listed order and stops at the first one consumed; with
    // no nextTokenIs pre-check, a miss costs six failed consumeToken calls and returns false
    // without moving.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "additional_keywords")) return false;
    boolean r;
    r = consumeToken(b, RS_TRUE);
    if (!r) r = consumeToken(b, RS_FALSE);
    if (!r) r = consumeToken(b, RS_UNKNOWN);
    if (!r) r = consumeToken(b, RS_ILIKE);
    if (!r) r = consumeToken(b, RS_SIMILAR);
    if (!r) r = consumeToken(b, RS_TO);
    return r;
  }

  /* ********************************************************** */
  // over_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // Wraps over_clause in an RS_ANALYTIC_CLAUSE node with the frame name "<analytic clause>". The
    // result is over_clause's own, which is already true once OVER has been consumed, even when
    // the window spec after it failed.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_, RS_ANALYTIC_CLAUSE, "<analytic clause>");
    boolean r;
    r = over_clause(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RS_ANALYZE | RS_ANALYSE
  static boolean analyze_keyword(PsiBuilder b, int l) {
    // The nextTokenIs check rejects anything that is neither spelling before either consumeToken
    // runs. Both RS_ANALYZE and RS_ANALYSE count as the same keyword, and statement_recover_prefix
    // reuses this rule for that reason.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "analyze_keyword")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, "", RS_ANALYSE, RS_ANALYZE)) return false;
    boolean r;
    r = consumeToken(b, RS_ANALYZE);
    if (!r) r = consumeToken(b, RS_ANALYSE);
    return r;
  }

  /* ********************************************************** */
  // RS_INTEGER_OPS | RS_INT8_OPS | RS_INT4_OPS | RS_INT2_OPS
  //                 | RS_TEXT_PATTERN_OPS | RS_VARCHAR_PATTERN_OPS | RS_BPCHAR_PATTERN_OPS
  static boolean builtin_operators(PsiBuilder b, int l) {
    // Operator-class keywords, tried one by one in the listed order with no fast pre-check. The
    // first token consumed wins, and no marker is opened here, so the bare token lands in whatever
    // node the caller is building.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "builtin_operators")) return false;
    boolean r;
    r = consumeToken(b, RS_INTEGER_OPS);
    if (!r) r = consumeToken(b, RS_INT8_OPS);
    if (!r) r = consumeToken(b, RS_INT4_OPS);
    if (!r) r = consumeToken(b, RS_INT2_OPS);
    if (!r) r = consumeToken(b, RS_TEXT_PATTERN_OPS);
    if (!r) r = consumeToken(b, RS_VARCHAR_PATTERN_OPS);
    if (!r) r = consumeToken(b, RS_BPCHAR_PATTERN_OPS);
    return r;
  }

  /* ********************************************************** */
  // reference | string
  static boolean collation_ref(PsiBuilder b, int l) {
    // A collation is taken either as a reference, built as SQL_COLLATION_REFERENCE, or as a
    // string. The reference form is tried first, so parseString runs only after parseReference
    // returned false, and the unnamed marker around both attempts closes with no element type.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "collation_ref")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = RsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    if (!r) r = RsGeneratedParserUtil.parseString(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // Bare comma-separated column references, with no parentheses and no node of its own;
    // column_ref_parser_ from RsDdlParsing is run through comma_list, so the first and later items
    // follow comma_list's pin rules, and the recursion guard is checked there one level deeper.
    return comma_list(b, l + 1, RsDdlParsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesised column list, for example (a, b), wrapped in an RS_REFERENCE_LIST node. When
    // the current token is not RS_LEFT_PAREN the method returns false before opening a marker.
    // Once the paren is present, p_list pins on it, so even "()" or a broken list returns true.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, RsDdlParsing.column_ref_parser_);
    RsGeneratedParserUtil.exit_section_(b, m, RS_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<item>> (RS_COMMA <<item>>)*
  static boolean comma_list(PsiBuilder b, int l, final Parser item) {
    // Parses one item and then any number of comma-and-item pairs. When the first item fails, p is
    // false and the method returns false; when it succeeds, the method returns true whatever
    // follows, since comma_list_1 always returns true. For "a, b, c" the item matches a, then
    // comma_list_1 takes ", b" and ", c" and stops at the next non-comma token. The item is called
    // with l unchanged.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = item.parse(b, l);
    boolean p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, item);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RS_COMMA <<item>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, final Parser item) {
    // Always returns true, so zero pairs is a valid tail. The position check after each pass ends
    // the loop if a pass reported success without moving the builder, which would otherwise repeat
    // forever. A trailing comma, as in "a,", still moves the builder, so that loop ends one pass
    // later, when no further comma is found.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = RsGeneratedParserUtil.current_position_(b);
      if (!comma_list_1_0(b, l + 1, item)) break;
      if (!RsGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // RS_COMMA <<item>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, final Parser item) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on the comma: once a comma is consumed the pair returns true even if the item after
    // it fails, so the section is closed as pinned instead of the pair failing.
    r = consumeToken(b, RS_COMMA);
    boolean p = r; // pin = 1
    r = r && item.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // _NOT_ lookahead that is true while commaParenSemicolonFast is false. p_list_item passes it
    // as its recovery predicate, so skipping after a failed item runs only while this returns
    // true.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !RsGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty element of type RS_EXPRESSION
  public static boolean expression(PsiBuilder b, int l) {
    // Always succeeds and consumes nothing: it opens a marker and closes it at once as
    // RS_EXPRESSION, leaving an empty RS_EXPRESSION node at the current position. It calls no
    // other rule, so it has no recursion guard.
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    RsGeneratedParserUtil.exit_section_(b, m, RS_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // RS_ORDER RS_BY <<value_expression>>
  public static boolean function_argument_clause(PsiBuilder b, int l) {
    // Matches ORDER BY followed by a value expression and builds RS_FUNCTION_ARGUMENT_CLAUSE. The
    // 1 given to consumeTokens is its pin position, and p is taken from that call, so once ORDER
    // BY has matched the rule returns true even if value_expression fails. The nextTokenIs test
    // avoids opening a section at all when the current token is not ORDER.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "function_argument_clause")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_ORDER)) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_, RS_FUNCTION_ARGUMENT_CLAUSE, null);
    boolean r;
    r = consumeTokens(b, 1, RS_ORDER, RS_BY);
    boolean p = r; // pin = 1
    r = r && RsExpressionParsing.value_expression(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &<<isPl>> <<p1>>
  //                | !<<isPl>> <<p2>>
  static boolean if_pl(PsiBuilder b, int l, final Parser p1, final Parser p2) {
    // Chooses between two parsers according to isPl. The first branch runs p1 only when the _AND_
    // lookahead on isPl holds, and the second runs p2 only when the _NOT_ lookahead holds. If p1
    // fails while isPl holds, the second branch is tried, but its negated check fails if isPl
    // gives the same answer again, so the rule then returns false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "if_pl")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = if_pl_0(b, l + 1, p1);
    if (!r) r = if_pl_1(b, l + 1, p2);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &<<isPl>> <<p1>>
  private static boolean if_pl_0(PsiBuilder b, int l, final Parser p1) {
    // The check and p1 are one sequence: p1 is skipped when the check fails, and the marker is
    // closed with r false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "if_pl_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = if_pl_0_0(b, l + 1);
    r = r && p1.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &<<isPl>>
  private static boolean if_pl_0_0(PsiBuilder b, int l) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "if_pl_0_0")) return false;
    // Lookahead section: r reports isPl's answer, and as an _AND_ section it leaves the builder
    // where the check started, so p1 begins at the same token the check saw.
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = RsGeneratedParserUtil.isPl(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<isPl>> <<p2>>
  private static boolean if_pl_1(PsiBuilder b, int l, final Parser p2) {
    // Mirror of if_pl_0 with the negated check, so p2 runs only when isPl is false at this
    // position.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "if_pl_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = if_pl_1_0(b, l + 1);
    r = r && p2.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isPl>>
  private static boolean if_pl_1_0(PsiBuilder b, int l) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "if_pl_1_0")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !RsGeneratedParserUtil.isPl(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    // Lookahead wrapper around nonEmpty; as an _AND_ section it reports nonEmpty's answer without
    // advancing, so a rule can test it before committing to a branch.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "non_empty")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = RsGeneratedParserUtil.nonEmpty(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // declare_cursor_statement | begin_statement
  static boolean non_pl_statement(PsiBuilder b, int l) {
    // statement reaches this only after sql_statement has failed. The nextTokenIs check limits it
    // to input starting with BEGIN or DECLARE. declare_cursor_statement gets the first try, and
    // begin_statement runs only if that returned false; no marker is opened here, so each callee
    // builds its own node.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "non_pl_statement")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, "", RS_BEGIN, RS_DECLARE)) return false;
    boolean r;
    r = RsOtherParsing.declare_cursor_statement(b, l + 1);
    if (!r) r = RsOtherParsing.begin_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // RS_ON | RS_OFF
  static boolean on_off(PsiBuilder b, int l) {
    // The fast check rejects anything but ON or OFF before either consumeToken runs; ON is tried
    // first.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "on_off")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, "", RS_OFF, RS_ON)) return false;
    boolean r;
    r = consumeToken(b, RS_ON);
    if (!r) r = consumeToken(b, RS_OFF);
    return r;
  }

  /* ********************************************************** */
  // any_operator | <<operator>>
  static boolean operator_ref(PsiBuilder b, int l) {
    // anyOperatorRef is tried first, and RsExpressionParsing.operator only when it returns false;
    // the marker wraps both attempts and closes with no element type.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "operator_ref")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = RsGeneratedParserUtil.anyOperatorRef(b, l + 1);
    if (!r) r = RsExpressionParsing.operator(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parserA>> <<parserB>>? | <<parserB>> <<parserA>>?
  static boolean opt_any(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    // Accepts A and B in either order, with the second one optional: A, A B, B, or B A. The
    // A-first branch is tried first; for input "B A", parserA fails at the start, so opt_any_1
    // parses B and then A. If neither parser matches at the start, the rule returns false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = opt_any_0(b, l + 1, parserA, parserB);
    // The parsers are passed as (parserB, parserA) to match opt_any_1's parameter order, so in
    // that branch B runs first.
    if (!r) r = opt_any_1(b, l + 1, parserB, parserA);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserA>> <<parserB>>?
  private static boolean opt_any_0(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = parserA.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, parserB);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserB>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, final Parser parserB) {
    // The result of parserB is ignored and true returned, so A with no B after it still matches.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    parserB.parse(b, l);
    return true;
  }

  // <<parserB>> <<parserA>>?
  private static boolean opt_any_1(PsiBuilder b, int l, final Parser parserB, final Parser parserA) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = parserB.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, parserA);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserA>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, final Parser parserA) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    parserA.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<parserA>> <<parserB>>? | <<parserB>>
  static boolean opt_seq(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    // Like opt_any but only in the order A then B: A, A B, or B alone. For input "B A" the
    // fallback parses B and stops, leaving A to the caller. In the fallback, parserB is called
    // directly with l and no extra marker.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = opt_seq_0(b, l + 1, parserA, parserB);
    if (!r) r = parserB.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserA>> <<parserB>>?
  private static boolean opt_seq_0(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = parserA.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, parserB);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserB>>?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, final Parser parserB) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0_1")) return false;
    parserB.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<parserA>> <<parserB>>?
  //                    | <<parserB>>
  static boolean opt_seq_pin(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    // Returns the same value as opt_seq for the same input: the optional tail always returns true,
    // so r already equals p once parserA succeeds. The difference lies in opt_seq_pin_0, which
    // opens a _NONE_ section and passes p to exit_section_, so the A-first branch is closed as
    // pinned.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_pin")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = opt_seq_pin_0(b, l + 1, parserA, parserB);
    if (!r) r = parserB.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parserA>> <<parserB>>?
  private static boolean opt_seq_pin_0(PsiBuilder b, int l, final Parser parserA, final Parser parserB) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_pin_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = parserA.parse(b, l);
    boolean p = r; // pin = 1
    r = r && opt_seq_pin_0_1(b, l + 1, parserB);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parserB>>?
  private static boolean opt_seq_pin_0_1(PsiBuilder b, int l, final Parser parserB) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_pin_0_1")) return false;
    parserB.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // (RS_RESPECT RS_NULLS | RS_IGNORE RS_NULLS)? RS_OVER window_spec
  static boolean over_clause(PsiBuilder b, int l) {
    // Optional RESPECT NULLS or IGNORE NULLS, then OVER, then a window spec from RsDmlParsing. p
    // is set after OVER, the second element, so for IGNORE NULLS OVER followed by a broken window
    // spec the rule still returns true. Input with no OVER returns false, with r and p both false
    // on exit.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "over_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = over_clause_0(b, l + 1);
    r = r && consumeToken(b, RS_OVER);
    boolean p = r; // pin = 2
    r = r && RsDmlParsing.window_spec(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // over_clause_0_0?
  private static boolean over_clause_0(PsiBuilder b, int l) {
    // The result of over_clause_0_0 is ignored and true returned, so OVER with no RESPECT or
    // IGNORE prefix is valid.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "over_clause_0")) return false;
    over_clause_0_0(b, l + 1);
    return true;
  }

  // RS_RESPECT RS_NULLS | RS_IGNORE RS_NULLS
  private static boolean over_clause_0_0(PsiBuilder b, int l) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "over_clause_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    // Each pair is passed to parseTokens with 0 as its pin argument; RESPECT NULLS is tried before
    // IGNORE NULLS, inside one marker that closes with no element type.
    r = parseTokens(b, 0, RS_RESPECT, RS_NULLS);
    if (!r) r = parseTokens(b, 0, RS_IGNORE, RS_NULLS);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RS_LEFT_PAREN <<p_list_item param>> RS_COMMA <<p_list_item param>> RS_RIGHT_PAREN
  static boolean p_2_list(PsiBuilder b, int l, final Parser param) {
    // Two items in parentheses, for example (x, y). The rule is pinned on the opening paren, so
    // after "(" it returns true even when the items or ")" are wrong. Both items and the comma
    // between them run as a single p_item, which adds paren_semicolon_recover around the whole
    // pair.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_2_list")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, RS_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, p_item(b, l + 1, p_2_list_1_0_parser(param)));
    // Order matters: p is tested first and consumeToken runs before r is read, so the closing
    // paren is still consumed after a failed inner part, while r keeps that failure for
    // exit_section_.
    r = p && consumeToken(b, RS_RIGHT_PAREN) && r;
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that turns p_2_list_1_0 into a Parser for p_item; it adds 1 to the level it is called
   * with, which is why p_item can pass l unchanged.
   */
  private static Parser p_2_list_1_0_parser(Parser param) {return (b, l) -> p_2_list_1_0(b, l + 1, param);}

  // <<p_list_item param>> RS_COMMA <<p_list_item param>>
  private static boolean p_2_list_1_0(PsiBuilder b, int l, final Parser param) {
    // Pinned on the first item: if it matches, the pair returns true even when the comma or the
    // second item is missing. Each item goes through p_list_item and so gets
    // comma_paren_semicolon_recover; if the first item fails, p is false and the method returns
    // false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_2_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, param);
    boolean p = r; // pin = 1
    r = r && p_2_list_1_0_1(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RS_COMMA <<p_list_item param>>
  private static boolean p_2_list_1_0_1(PsiBuilder b, int l, final Parser param) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_2_list_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, RS_COMMA);
    boolean p = r; // pin = 1
    r = r && p_list_item(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<p_list_item>> <<p_inner_list_opt_tail>>
  static boolean p_inner_list(PsiBuilder b, int l, final Parser param) {
    // Item list without parentheses in which every item, the first included, goes through
    // p_list_item. It is pinned on the first item, and since p_inner_list_opt_tail always returns
    // true, the rule returns true whenever that first item matched.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, param);
    boolean p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (RS_COMMA <<p_list_item>>)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, final Parser param) {
    // Zero or more comma-item pairs, shared by p_inner_list and p_inner_pinned_on_empty_list. It
    // has the same loop shape as comma_list_1, with the position guard ending the loop if a pass
    // succeeds without moving the builder.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    while (true) {
      int c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // RS_COMMA <<p_list_item>>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, final Parser param) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, RS_COMMA);
    boolean p = r; // pin = 1
    r = r && p_list_item(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<p_list_item (&{true} <<param>>)>> <<p_inner_list_opt_tail param>>
  static boolean p_inner_pinned_on_empty_list(PsiBuilder b, int l, final Parser param) {
    // Differs from p_inner_list only in the first item, which is wrapped so that it always reports
    // success. For "()" inside p_list, param fails on ")", the wrapper still returns true, the
    // tail finds no comma and returns true, so this rule returns true and p_list goes on to
    // consume ")".
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_pinned_on_empty_list")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, p_inner_pinned_on_empty_list_0_0_parser(param));
    boolean p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that wraps p_inner_pinned_on_empty_list_0_0 as a Parser, adding 1 to the level.
   */
  private static Parser p_inner_pinned_on_empty_list_0_0_parser(Parser param) {return (b, l) -> p_inner_pinned_on_empty_list_0_0(b, l + 1, param);}

  // &{true} <<param>>
  private static boolean p_inner_pinned_on_empty_list_0_0(PsiBuilder b, int l, final Parser param) {
    // The always-true first element sets p, so this method returns true whether or not param
    // matched; r alone still tells exit_section_ whether param did.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_pinned_on_empty_list_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_inner_pinned_on_empty_list_0_0_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && param.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &{true}?
  private static boolean p_inner_pinned_on_empty_list_0_0_0(PsiBuilder b, int l) {
    // Always-true predicate that gives the sequence a pin point before param runs.
    return true;
  }

  /* ********************************************************** */
  // {pin=1} &{true}? <<item>>
  static boolean p_item(PsiBuilder b, int l, final Parser item) {
    // Runs item inside a pinned section with paren_semicolon_recover as its recovery predicate.
    // Since p_item_0 always returns true, p is always true, and the method returns true whenever
    // the recursion guard passes, even when item failed.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && item.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, RsGeneratedParser::paren_semicolon_recover);
    return r || p;
  }

  // {true}?
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Always true, so p_item is pinned before item runs.
    return true;
  }

  /* ********************************************************** */
  // RS_LEFT_PAREN <<p_inner_pinned_on_empty_list>> RS_RIGHT_PAREN
  static boolean p_list(PsiBuilder b, int l, final Parser param) {
    // Returns false without opening a section when the current token is not "("; otherwise the
    // paren pins and the method returns true. For "(a, b)" the inner list takes a and ", b" and
    // the closing paren is consumed below; for "()" the inner list still reports success, as
    // traced at p_inner_pinned_on_empty_list.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, RS_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, p_inner_pinned_on_empty_list(b, l + 1, param));
    // Same order as in p_2_list: the closing paren is attempted whenever "(" was consumed, even
    // after a failed inner list, and r carries that failure.
    r = p && consumeToken(b, RS_RIGHT_PAREN) && r;
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<item>>, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, final Parser item) {
    // Not pinned: the method returns item's own result, and comma_paren_semicolon_recover is
    // attached as the recovery predicate for the section.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = item.parse(b, l);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, RsGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }

  /* ********************************************************** */
  // RS_LEFT_PAREN <<p_opt_list_1>>
  static boolean p_opt_list(PsiBuilder b, int l, final Parser param) {
    // Like p_list, but an empty pair "()" goes through its own branch. After the pinning "(",
    // p_opt_list_1 first tries ")" and parses a list followed by ")" only when that fails. For
    // "(a)" the first branch fails on a, and the second parses a and then the paren.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, RS_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && p_opt_list_1(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RS_RIGHT_PAREN
  //     | <<p_opt_list_1_1>>
  private static boolean p_opt_list_1(PsiBuilder b, int l, final Parser param) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, RS_RIGHT_PAREN);
    if (!r) r = p_opt_list_1_1(b, l + 1, param);
    RsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<p_inner_pinned_on_empty_list>> RS_RIGHT_PAREN
  private static boolean p_opt_list_1_1(PsiBuilder b, int l, final Parser param) {
    // Since p_inner_pinned_on_empty_list always reports success once the recursion guard passes, p
    // is true here, so a missing ")" still yields true, with r false on exit.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_inner_pinned_on_empty_list(b, l + 1, param);
    boolean p = r; // pin = 1
    r = r && consumeToken(b, RS_RIGHT_PAREN);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Counterpart of comma_paren_semicolon_recover built on parenSemicolonFast; p_item uses it as
    // its recovery predicate.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !RsGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<prefix>> <<report_incomplete_1>>
  static boolean report_incomplete(PsiBuilder b, int l, final Parser prefix) {
    // Runs prefix and then a check that can never succeed: report_incomplete_1_0 always returns
    // true, so its _NOT_ negation, report_incomplete_1, always returns false. Once prefix matches,
    // p is true and r false, so the section is closed as pinned but incomplete and the method
    // still returns true; if prefix fails, it returns false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = prefix.parse(b, l);
    boolean p = r; // pin = 1
    r = r && report_incomplete_1(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !<<report_incomplete_1_0>>
  private static boolean report_incomplete_1(PsiBuilder b, int l) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !report_incomplete_1_0(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &{true}?
  private static boolean report_incomplete_1_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    // Ordered choice with no marker of its own: DDL forms are tried first, then DML, then other
    // statements, and the first callee to return true decides. Text that both DDL and DML rules
    // could start is therefore parsed by RsDdlParsing.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    r = RsDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = RsDmlParsing.dml_statement(b, l + 1);
    if (!r) r = RsOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement | non_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    // Unit rule that parse_root_ hands to parseScript. The section is typed RS_STATEMENT with
    // _COLLAPSE_ and the frame name "<statement>", and statement_recover is attached for recovery.
    // sql_statement is tried before non_pl_statement, so text starting with BEGIN or DECLARE
    // reaches declare_cursor_statement and begin_statement only when sql_statement returned false.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, RS_STATEMENT, "<statement>");
    boolean r;
    r = sql_statement(b, l + 1);
    if (!r) r = non_pl_statement(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, RsGeneratedParser::statement_recover);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Delegates to statementRecover at level l + 1 and hands it statement_recover_prefix, whose
    // token list is what statementRecover is given to test with.
    return RsGeneratedParserUtil.statementRecover(b, l + 1, RsGeneratedParser::statement_recover_prefix);
  }

  /* ********************************************************** */
  // RS_LEFT_PAREN
  //                          | RS_ABORT
  //                          | RS_ALTER
  //                          | analyze_keyword
  //                          | RS_BEGIN
  //                          | RS_CLOSE
  //                          | RS_COMMENT
  //                          | RS_COMMIT
  //                          | RS_COPY
  //                          | RS_CREATE
  //                          | RS_DEALLOCATE
  //                          | RS_DECLARE
  //                          | RS_DELETE
  //                          | RS_DROP
  //                          | RS_END
  //                          | RS_EXECUTE
  //                          | RS_EXPLAIN
  //                          | RS_FETCH
  //                          | RS_GRANT
  //                          | RS_INSERT
  //                          | RS_LOCK
  //                          | RS_PERFORM
  //                          | RS_PREPARE
  //                          | RS_RESET
  //                          | RS_REVOKE
  //                          | RS_ROLLBACK
  //                          | RS_SELECT
  //                          | RS_SET
  //                          | RS_SHOW
  //                          | RS_START
  //                          | RS_TABLE
  //                          | RS_TRUNCATE
  //                          | RS_UPDATE
  //                          | RS_VACUUM
  //                          | RS_VALUES
  //                          | RS_WITH
  //                          | RS_UNLOAD
  //                          | RS_CANCEL
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Ordered choice over "(" and statement-opening keywords, with both ANALYZE spellings taken
    // through analyze_keyword. The first matching token is consumed and true returned; otherwise
    // every failed attempt leaves the input unused and false is returned. No fast pre-check is
    // made, so a miss tries all 38 alternatives.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    r = consumeToken(b, RS_LEFT_PAREN);
    if (!r) r = consumeToken(b, RS_ABORT);
    if (!r) r = consumeToken(b, RS_ALTER);
    if (!r) r = analyze_keyword(b, l + 1);
    if (!r) r = consumeToken(b, RS_BEGIN);
    if (!r) r = consumeToken(b, RS_CLOSE);
    if (!r) r = consumeToken(b, RS_COMMENT);
    if (!r) r = consumeToken(b, RS_COMMIT);
    if (!r) r = consumeToken(b, RS_COPY);
    if (!r) r = consumeToken(b, RS_CREATE);
    if (!r) r = consumeToken(b, RS_DEALLOCATE);
    if (!r) r = consumeToken(b, RS_DECLARE);
    if (!r) r = consumeToken(b, RS_DELETE);
    if (!r) r = consumeToken(b, RS_DROP);
    if (!r) r = consumeToken(b, RS_END);
    if (!r) r = consumeToken(b, RS_EXECUTE);
    if (!r) r = consumeToken(b, RS_EXPLAIN);
    if (!r) r = consumeToken(b, RS_FETCH);
    if (!r) r = consumeToken(b, RS_GRANT);
    if (!r) r = consumeToken(b, RS_INSERT);
    if (!r) r = consumeToken(b, RS_LOCK);
    if (!r) r = consumeToken(b, RS_PERFORM);
    if (!r) r = consumeToken(b, RS_PREPARE);
    if (!r) r = consumeToken(b, RS_RESET);
    if (!r) r = consumeToken(b, RS_REVOKE);
    if (!r) r = consumeToken(b, RS_ROLLBACK);
    if (!r) r = consumeToken(b, RS_SELECT);
    if (!r) r = consumeToken(b, RS_SET);
    if (!r) r = consumeToken(b, RS_SHOW);
    if (!r) r = consumeToken(b, RS_START);
    if (!r) r = consumeToken(b, RS_TABLE);
    if (!r) r = consumeToken(b, RS_TRUNCATE);
    if (!r) r = consumeToken(b, RS_UPDATE);
    if (!r) r = consumeToken(b, RS_VACUUM);
    if (!r) r = consumeToken(b, RS_VALUES);
    if (!r) r = consumeToken(b, RS_WITH);
    if (!r) r = consumeToken(b, RS_UNLOAD);
    if (!r) r = consumeToken(b, RS_CANCEL);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // A table reference, built as SQL_TABLE_REFERENCE, followed by a required parenthesised column
    // list, all in an RS_TABLE_COLUMN_LIST node. Nothing is pinned, so "t" with no "(" after it
    // makes the whole rule return false, unlike table_opt_column_list.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_, RS_TABLE_COLUMN_LIST, "<table column list>");
    boolean r;
    r = RsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && column_list_as_ref_list(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Same shape, but the column list is optional and the section is pinned on the reference, so
    // both "t" and "t (a, b)" return true. The section is _COLLAPSE_, while table_column_list uses
    // _NONE_ under the same RS_TABLE_COLUMN_LIST type.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, RS_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r;
    r = RsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean p = r; // pin = 1
    r = r && table_opt_column_list_1(b, l + 1);
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // column_list_as_ref_list returns false before opening a marker when no "(" follows, so
    // ignoring its result leaves the builder just after the reference.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RS_WITHIN RS_GROUP RS_LEFT_PAREN RS_ORDER RS_BY <<p_inner_pinned_on_empty_list order_expression>> RS_RIGHT_PAREN
  public static boolean within_group_clause(PsiBuilder b, int l) {
    // Matches WITHIN GROUP ( ORDER BY, then order expressions and ")", and builds
    // RS_WITHIN_GROUP_CLAUSE. consumeTokens pins on the first token, so once WITHIN has matched
    // the rule returns true even when later parts fail. Because the list goes through
    // p_inner_pinned_on_empty_list, an empty list right after ORDER BY still lets the closing
    // paren be consumed.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "within_group_clause")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, RS_WITHIN)) return false;
    boolean r;
    PsiBuilder.Marker m = RsGeneratedParserUtil.enter_section_(b, l, _NONE_, RS_WITHIN_GROUP_CLAUSE, null);
    r = consumeTokens(b, 1, RS_WITHIN, RS_GROUP, RS_LEFT_PAREN, RS_ORDER, RS_BY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, p_inner_pinned_on_empty_list(b, l + 1, RsDmlParsing::order_expression));
    // The closing paren is attempted whenever the opening tokens matched, even after a failed
    // list, and r keeps the list's failure for exit_section_.
    r = p && consumeToken(b, RS_RIGHT_PAREN) && r;
    RsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RS_YES | RS_NO
  static boolean yes_no(PsiBuilder b, int l) {
    // The fast check rejects anything but YES or NO before either consumeToken runs; YES is tried
    // first.
    if (!RsGeneratedParserUtil.recursion_guard_(b, l, "yes_no")) return false;
    if (!RsGeneratedParserUtil.nextTokenIs(b, "", RS_NO, RS_YES)) return false;
    boolean r;
    r = consumeToken(b, RS_YES);
    if (!r) r = consumeToken(b, RS_NO);
    return r;
  }

}
