/*
 * A recursive-descent parser for names, literals, value expressions, types and function signatures
 * in the Redshift grammar, plus token helpers shared with the generated parser and the other
 * parsing classes. Each rule takes a PsiBuilder and a nesting level l and either consumes tokens
 * under a marker or returns false. Many composite rules (statement, parenthesized, case, cast,
 * interval, array, function call, nested type) return true once started and record failure as an
 * error inside a kept node. Errors go through error(), which stores the last reported offset in
 * the builder's user data so each position gets at most one message. Expressions use precedence
 * climbing: unary_expression and postfix_expression yield an operand, and expression keeps
 * wrapping it while the next operator binds tighter than the current level.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import java.util.HashSet;
import java.util.Set;

import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Names, literals, value expressions and types, and the small helpers the other parsing classes
 * share. Binary operators are parsed by precedence: each level wraps its left operand and the
 * operator's right side in an RS_BINARY_EXPRESSION.
 */
class RsExpressionParsing {
  /** Keywords that never stand for a name. */
  static final Set<IElementType> RESERVED = new HashSet<>(java.util.List.of(
    RS_ALL, RS_AND, RS_ANY, RS_ARRAY, RS_AS, RS_ASC, RS_BETWEEN, RS_BOTH, RS_BY, RS_CASE, RS_CAST, RS_CHECK, RS_COLLATE,
    RS_CONSTRAINT, RS_CREATE, RS_CROSS, RS_DEFAULT, RS_DESC, RS_DISTINCT, RS_ELSE, RS_END, RS_EXCEPT, RS_EXISTS, RS_FALSE,
    RS_FOR, RS_FOREIGN, RS_FROM, RS_FULL, RS_GRANT, RS_GROUP, RS_HAVING, RS_ILIKE, RS_IN, RS_INNER, RS_INTERSECT, RS_INTO,
    RS_IS, RS_ISNULL, RS_JOIN, RS_LEFT, RS_LIKE, RS_LIMIT, RS_NATURAL, RS_NOT, RS_NOTNULL, RS_NULL, RS_OFFSET, RS_ON,
    RS_OR, RS_ORDER, RS_OUTER, RS_PRIMARY, RS_REFERENCES, RS_RIGHT, RS_SELECT, RS_SIMILAR, RS_SOME, RS_TABLE, RS_THEN,
    RS_TO, RS_TRUE, RS_UNION, RS_UNIQUE, RS_USING, RS_VALUES, RS_WHEN, RS_WHERE, RS_WITH, RS_WINDOW, RS_QUALIFY,
    RS_ELSIF, RS_ELSEIF, RS_LOOP, RS_EXCEPTION, RS_INTERVAL, RS_OVER, RS_WITHIN, RS_FILTER));

  /**
   * These method references let the rules be passed where a Parser is expected, for example as the
   * item of list or paren_list.
   */
  static final Parser name_parser_ = RsExpressionParsing::name;
  static final Parser identifier_parser_ = RsExpressionParsing::identifier;
  static final Parser value_expression_parser_ = RsExpressionParsing::value_expression;
  static final Parser type_element_parser_ = RsExpressionParsing::type_element;
  static final Parser string_literal_parser_ = RsExpressionParsing::string_literal;

  /* ********************************************************** */
  // helpers

  /** A token that may stand for a name: an identifier or a keyword that is not reserved. */
  static boolean isName(IElementType t) {
    // && binds tighter than ||, so SQL_IDENT always counts as a name and a keyword counts only
    // when it is not in RESERVED. The null test keeps end of input (a null token type) away from
    // RsLexer.isKeyword.
    return t == SqlTokens.SQL_IDENT || t != null && RsLexer.isKeyword(t) && !RESERVED.contains(t);
  }

  // SQL_IDENT | non-reserved keyword
  static boolean name(PsiBuilder b, int l) {
    // Consumes the single token without building a node or remapping it, unlike identifier.
    if (!isName(b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  // name, as an SQL_IDENTIFIER node
  static boolean identifier(PsiBuilder b, int l) {
    if (!isName(b.getTokenType())) return false;
    // Once isName has accepted the token, this always succeeds and wraps exactly one token in
    // SQL_IDENTIFIER.
    PsiBuilder.Marker m = enter_section_(b);
    identAdvance(b);
    exit_section_(b, m, SqlCompositeElementTypes.SQL_IDENTIFIER, true);
    return true;
  }

  /** Consumes a name; a keyword used as a name becomes an identifier token. */
  private static void identAdvance(PsiBuilder b) {
    // After the remap, the leaf for a non-reserved keyword has the identifier token type, the same
    // as a real identifier.
    if (b.getTokenType() != SqlTokens.SQL_IDENT) b.remapCurrentToken(SqlTokens.SQL_IDENT);
    b.advanceLexer();
  }

  // name (RS_DOT name)*, as a node of the given type
  static boolean reference(PsiBuilder b, int l, IElementType type) {
    if (!recursion_guard_(b, l, "reference")) return false;
    if (!isName(b.getTokenType())) return false;
    PsiBuilder.Marker m = enter_section_(b);
    identAdvance(b);
    // A dot is taken only when a name follows it. "a.b.c" becomes one node over five tokens, while
    // "a.b." stops before the trailing dot and leaves it for the caller.
    while (b.getTokenType() == RS_DOT && isName(b.lookAhead(1))) {
      b.advanceLexer();
      identAdvance(b);
    }
    exit_section_(b, m, type, true);
    return true;
  }

  static Parser reference_parser(IElementType type) {
    // The level goes up by one here because the lambda receives the caller's level unchanged.
    return (b, l) -> reference(b, l + 1, type);
  }

  /** Consumes the tokens in order; all or nothing. */
  static boolean tokens(PsiBuilder b, IElementType... types) {
    // Every token is checked with lookahead before any is consumed, so a partial match consumes
    // nothing. Asked for IF NOT EXISTS on the input "IF EXISTS", it fails at index 1 and the
    // builder stays on IF.
    for (int i = 0; i < types.length; i++) {
      if (b.lookAhead(i) != types[i]) return false;
    }
    for (int i = 0; i < types.length; i++) b.advanceLexer();
    return true;
  }

  /** Consumes one of the tokens. */
  static boolean oneOf(PsiBuilder b, IElementType... types) {
    // The first listed type equal to the current token is consumed. If none match, nothing moves.
    IElementType t = b.getTokenType();
    for (IElementType type : types) {
      if (t == type) {
        b.advanceLexer();
        return true;
      }
    }
    return false;
  }

  static boolean nextIs(PsiBuilder b, int steps, IElementType type) {
    return b.lookAhead(steps) == type;
  }

  static boolean atStatementEnd(PsiBuilder b) {
    return b.eof() || b.getTokenType() == RS_SEMICOLON;
  }

  /** Consumes the rest of a statement up to ";", with parentheses balanced. Always true. */
  static boolean rest(PsiBuilder b, int l) {
    // depth counts the "(" tokens seen so far in this call. A ";" inside parentheses is consumed,
    // and a ")" at depth 0 stops the scan unconsumed. For "a, (b; c)) x", the scan stops before
    // the second ")", which a caller that was already inside "(" can then consume.
    int depth = 0;
    while (!b.eof()) {
      IElementType t = b.getTokenType();
      if (t == RS_SEMICOLON && depth == 0) break;
      if (t == RS_LEFT_PAREN) depth++;
      if (t == RS_RIGHT_PAREN && depth-- == 0) break;
      b.advanceLexer();
    }
    return true;
  }

  /** A generic option: a word and the literal, name or parenthesized list after it, as RS_OPTION_CLAUSE. */
  static boolean option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option")) return false;
    IElementType t = b.getTokenType();
    // Unlike isName, this accepts any keyword as the option word, reserved ones included.
    if (t != SqlTokens.SQL_IDENT && !(t != null && RsLexer.isKeyword(t))) return false;
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    // Consumes "=", AS, literals, parenthesized groups, identifiers, DEFAULT and commas after the
    // word. Any other token ends the option, including a keyword, which options then takes as the
    // start of the next option.
    while (!atStatementEnd(b)) {
      if (oneOf(b, RS_EQ, RS_AS)) continue;
      if (string_literal(b, l + 1) || numeric_literal(b, l + 1)) continue;
      if (b.getTokenType() == RS_LEFT_PAREN) {
        b.advanceLexer();
        // rest stops just before the matching ")" so it can be consumed here. If ")" is missing,
        // for instance because a ";" ends the statement first, the option ends.
        rest(b, l + 1);
        if (!consumeToken(b, RS_RIGHT_PAREN)) break;
        continue;
      }
      if (b.getTokenType() == SqlTokens.SQL_IDENT || b.getTokenType() == RS_DEFAULT || b.getTokenType() == RS_COMMA) {
        b.advanceLexer();
        continue;
      }
      break;
    }
    // The node is always completed, even when the loop stopped on an unexpected token. It then
    // covers only the tokens consumed.
    exit_section_(b, m, RS_OPTION_CLAUSE, true);
    return true;
  }

  /** Options up to the end of the statement. Always true. */
  static boolean options(PsiBuilder b, int l) {
    // Stops at the statement end or when option fails, which happens at a token that is neither an
    // identifier nor a keyword, such as ")" or a literal. That token is left for the caller.
    while (!atStatementEnd(b) && option(b, l + 1)) {
    }
    return true;
  }

  /**
   * A statement node of the given type over body, committed from its first token: when body fails,
   * an error is left where it stopped and the node is kept.
   */
  static boolean statement(PsiBuilder b, int l, IElementType type, Parser body) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // The node type is fixed when the section is entered. The exit below passes true, so this
    // marker always becomes a node of that type.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = body.parse(b, l + 1);
    // An error is reported when body fails. It is also reported when body succeeds but, before end
    // of input, statementRecover still holds for the current token.
    if (!r || !b.eof() && statementRecover(b, l + 1, RsGeneratedParser::statement_recover_prefix)) {
      error(b, "unexpected " + (b.eof() ? "end of input" : b.getTokenText()));
      // the rest of a broken statement stays in it, up to a token that can start the next one
      while (!b.eof() && statementRecover(b, l + 1, RsGeneratedParser::statement_recover_prefix)) b.advanceLexer();
    }
    // Both the node and the true return value stand whatever body returned, so a caller can never
    // backtrack over a statement.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /**
   * The last error offset is kept in the builder's user data, so each builder deduplicates its own
   * errors.
   */
  private static final Key<Integer> LAST_ERROR = Key.create("RS_LAST_ERROR");

  /** Reports an error at the current token, once per position. */
  static void error(PsiBuilder b, String message) {
    Integer last = b.getUserData(LAST_ERROR);
    // last is unboxed for the comparison. A second error at the same offset, for example from an
    // inner rule and then from the rule enclosing it, is dropped, so the first message wins.
    if (last != null && last == b.getCurrentOffset()) return;
    b.putUserData(LAST_ERROR, b.getCurrentOffset());
    b.error(message);
  }

  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    // The result of tokens is ignored, so this always succeeds. On a partial match such as IF
    // alone it consumes nothing.
    tokens(b, RS_IF, RS_NOT, RS_EXISTS);
    return true;
  }

  // IF EXISTS
  static boolean if_exists(PsiBuilder b, int l) {
    tokens(b, RS_IF, RS_EXISTS);
    return true;
  }

  // RS_CASCADE | RS_RESTRICT
  static boolean cascade_restrict(PsiBuilder b, int l) {
    // Optional, like the IF helpers: consumes at most one token and always succeeds.
    oneOf(b, RS_CASCADE, RS_RESTRICT);
    return true;
  }

  // <<comma_list item>>, or false
  static boolean list(PsiBuilder b, int l, Parser item) {
    return RsGeneratedParser.comma_list(b, l + 1, item);
  }

  // RS_LEFT_PAREN <<comma_list item>> RS_RIGHT_PAREN
  static boolean paren_list(PsiBuilder b, int l, Parser item) {
    return RsGeneratedParser.p_list(b, l + 1, item);
  }

  /* ********************************************************** */
  // literals

  // RS_STRING | RS_DOLLAR_QUOTE RS_DOLLAR_BODY? RS_DOLLAR_QUOTE
  static boolean string_literal(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // For a dollar-quoted string the body and the closing quote are both optional, so an
    // unterminated "$$" still becomes a literal node.
    if (t != RS_STRING && t != RS_DOLLAR_QUOTE) return false;
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    if (t == RS_DOLLAR_QUOTE) {
      consumeToken(b, RS_DOLLAR_BODY);
      consumeToken(b, RS_DOLLAR_QUOTE);
    }
    exit_section_(b, m, SqlCompositeElementTypes.SQL_STRING_LITERAL, true);
    return true;
  }

  // RS_INTEGER | RS_NUMBER
  static boolean numeric_literal(PsiBuilder b, int l) {
    // Integer and decimal tokens both become RS_NUMERIC_LITERAL.
    if (!nextTokenIs(b, "", RS_INTEGER, RS_NUMBER)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    exit_section_(b, m, RS_NUMERIC_LITERAL, true);
    return true;
  }

  // [RS_MINUS | RS_PLUS] numeric_literal
  static boolean signed_number(PsiBuilder b, int l) {
    // The section has no type, so on success the sign and the number sit side by side with no
    // wrapper node. On failure the rollback also gives back a sign already consumed: a "-" not
    // followed by a number is left in place.
    PsiBuilder.Marker m = enter_section_(b);
    oneOf(b, RS_MINUS, RS_PLUS);
    boolean r = numeric_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string_literal | signed_number | RS_TRUE | RS_FALSE | RS_NULL
  static boolean literal(PsiBuilder b, int l) {
    if (string_literal(b, l + 1) || signed_number(b, l + 1)) return true;
    // TRUE and FALSE become RS_BOOLEAN_LITERAL and NULL becomes RS_SPECIAL_LITERAL. Strings and
    // numbers are tried first.
    return single(b, RS_BOOLEAN_LITERAL, RS_TRUE, RS_FALSE) || single(b, RS_SPECIAL_LITERAL, RS_NULL);
  }

  /** One of the tokens as a node of the given type. */
  static boolean single(PsiBuilder b, IElementType type, IElementType... tokens) {
    IElementType t = b.getTokenType();
    for (IElementType token : tokens) {
      if (t == token) {
        PsiBuilder.Marker m = enter_section_(b);
        b.advanceLexer();
        exit_section_(b, m, type, true);
        return true;
      }
    }
    return false;
  }

  /* ********************************************************** */
  // expressions

  public static boolean value_expression(PsiBuilder b, int l) {
    // Level 0 sets no minimum, so any binary operator may follow the first operand.
    return expression(b, l + 1, 0);
  }

  /**
   * A higher number binds tighter. "a + b * c" becomes a + (b * c) because MUL (9) is above ADD
   * (8). NOT and UNARY are used only by the prefix operators in unary_expression.
   */
  static final int OR = 1, AND = 2, NOT = 3, IS = 4, COMPARE = 5, PREDICATE = 6, OTHER = 7, ADD = 8, MUL = 9, POW = 10, UNARY = 11;

  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == RS_OR) return OR;
    if (t == RS_AND) return AND;
    if (t == RS_IS || t == RS_ISNULL || t == RS_NOTNULL) return IS;
    if (t == RS_EQ || t == RS_NE || t == RS_LT || t == RS_GT || t == RS_LE || t == RS_GE) return COMPARE;
    if (t == RS_BETWEEN || t == RS_IN || t == RS_LIKE || t == RS_ILIKE || t == RS_SIMILAR) return PREDICATE;
    // NOT is an infix operator only before BETWEEN, IN, LIKE, ILIKE or SIMILAR. Anywhere else it
    // returns -1 and ends the expression, so "a NOT b" stops after a.
    if (t == RS_NOT) {
      IElementType n = b.lookAhead(1);
      return n == RS_BETWEEN || n == RS_IN || n == RS_LIKE || n == RS_ILIKE || n == RS_SIMILAR ? PREDICATE : -1;
    }
    if (t == RS_OP || t == RS_CONCAT) return OTHER;
    if (t == RS_PLUS || t == RS_MINUS) return ADD;
    if (t == RS_ASTERISK || t == RS_SLASH || t == RS_MOD) return MUL;
    if (t == RS_CARET) return POW;
    return -1;
  }

  static boolean expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "expression")) return false;
    // The marker starts at the left operand, so each binary node spans from its left operand
    // onward.
    PsiBuilder.Marker left = enter_section_(b);
    if (!unary_expression(b, l + 1, priority)) {
      exit_section_(b, left, null, false);
      return false;
    }
    while (true) {
      int p = priority(b);
      // The loop goes on only while the next operator has a higher priority than this level. An
      // operator of equal priority ends the inner call, which makes operators left-associative.
      // For "a - b - c", the right side is parsed at level 8 and stops before the second "-"; the
      // outer loop then builds (a - b) and wraps it with "- c".
      if (p < 0 || p <= priority && priority > 0) break;
      IElementType type = RS_BINARY_EXPRESSION;
      boolean r;
      if (p == IS) {
        // Handles "x IS NOT NULL", "x IS DISTINCT FROM y", "x ISNULL" and similar forms. The
        // operator token is consumed inside is_tail.
        r = is_tail(b, l + 1);
      }
      else if (p == PREDICATE) {
        consumeToken(b, RS_NOT);
        if (consumeToken(b, RS_BETWEEN)) {
          type = RS_BETWEEN_EXPRESSION;
          // Both bounds are parsed at PREDICATE level, so the AND between them (priority 2) ends
          // the first bound instead of becoming a boolean AND. "x BETWEEN 1 AND 2 AND y" therefore
          // makes a BETWEEN node and then joins it with y.
          r = expression(b, l + 1, PREDICATE) && consumeToken(b, RS_AND) && expression(b, l + 1, PREDICATE);
        }
        else if (consumeToken(b, RS_IN)) {
          r = in_tail(b, l + 1);
        }
        else {
          // With no LIKE or ILIKE, this tries SIMILAR TO. The priority test that sent control here
          // guarantees one of these words is present.
          if (!consumeToken(b, RS_LIKE) && !consumeToken(b, RS_ILIKE)) tokens(b, RS_SIMILAR, RS_TO);
          r = expression(b, l + 1, PREDICATE);
          if (r && consumeToken(b, RS_ESCAPE)) r = expression(b, l + 1, PREDICATE);
        }
      }
      else {
        b.advanceLexer();
        // A quantified comparison such as "a = ANY (…)" requires a parenthesized right side.
        if (p == COMPARE && oneOf(b, RS_ANY, RS_ALL, RS_SOME)) {
          r = parenthesized(b, l + 1);
        }
        else {
          r = expression(b, l + 1, p);
        }
      }
      // On failure the error is reported and the node is still completed, keeping the partial
      // tree, and then the loop ends. The method still returns true because its first operand was
      // parsed.
      if (!r) error(b, "expression expected");
      // done and then precede make the finished node the left operand of the next operator's node.
      // The spare marker left when the loop ends is dropped below.
      left.done(type);
      left = left.precede();
      if (!r) break;
    }
    left.drop();
    return true;
  }

  // IS [NOT] (NULL | TRUE | FALSE | UNKNOWN | DISTINCT FROM expr) | ISNULL | NOTNULL
  private static boolean is_tail(PsiBuilder b, int l) {
    // ISNULL and NOTNULL are single-word forms that take no IS.
    if (oneOf(b, RS_ISNULL, RS_NOTNULL)) return true;
    consumeToken(b, RS_IS);
    consumeToken(b, RS_NOT);
    if (oneOf(b, RS_NULL, RS_TRUE, RS_FALSE, RS_UNKNOWN)) return true;
    // The operand after DISTINCT FROM is parsed at IS level, so a following AND or OR stays
    // outside the IS node.
    return tokens(b, RS_DISTINCT, RS_FROM) && expression(b, l + 1, IS);
  }

  // RS_LEFT_PAREN (query | value_expression (RS_COMMA value_expression)*) RS_RIGHT_PAREN
  private static boolean in_tail(PsiBuilder b, int l) {
    // IN requires parentheses. The subquery or value list inside them is parsed by parenthesized.
    return parenthesized(b, l + 1);
  }

  static boolean unary_expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "unary_expression")) return false;
    IElementType t = b.getTokenType();
    // NOT gets the low level NOT, so "NOT a = b" becomes NOT (a = b). Minus, plus and RS_OP get
    // UNARY, so "-a * b" becomes (-a) * b: the operand stops before "*" because 9 ≤ 11.
    int p = t == RS_NOT ? NOT : t == RS_MINUS || t == RS_PLUS || t == RS_OP ? UNARY : -1;
    if (p < 0) return postfix_expression(b, l + 1);
    PsiBuilder.Marker m = enter_section_(b);
    b.advanceLexer();
    boolean r = expression(b, l + 1, p);
    // A failed operand rolls back the marker, giving back the prefix operator as well.
    exit_section_(b, m, RS_UNARY_EXPRESSION, r);
    return r;
  }

  // primary (RS_DOUBLE_COLON type_element | RS_LEFT_BRACKET value_expression RS_RIGHT_BRACKET)*
  static boolean postfix_expression(PsiBuilder b, int l) {
    // Each suffix wraps everything before it. "a[1]::int" gives a cast node over a subscript node,
    // and the subscript is built as RS_BINARY_EXPRESSION.
    PsiBuilder.Marker m = enter_section_(b);
    if (!primary(b, l + 1)) {
      exit_section_(b, m, null, false);
      return false;
    }
    while (true) {
      if (consumeToken(b, RS_DOUBLE_COLON)) {
        // A missing type is reported, but the cast node is still completed around what was
        // consumed.
        if (!type_element(b, l + 1)) error(b, "type expected");
        m.done(RS_TYPE_CAST_EXPRESSION);
      }
      else if (consumeToken(b, RS_LEFT_BRACKET)) {
        boolean r = value_expression(b, l + 1) && consumeToken(b, RS_RIGHT_BRACKET);
        if (!r) error(b, "] expected");
        m.done(RS_BINARY_EXPRESSION);
      }
      else break;
      m = m.precede();
    }
    m.drop();
    return true;
  }

  static boolean primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary")) return false;
    IElementType t = b.getTokenType();
    if (t == null) return false;
    // Literals are tried first, so TRUE, FALSE, NULL, strings and numbers never reach the name
    // checks below.
    if (literal(b, l + 1)) return true;
    if (t == RS_PARAMETER) return single(b, RS_SPECIAL_LITERAL, RS_PARAMETER);
    if (t == RS_LEFT_PAREN) return parenthesized(b, l + 1);
    if (t == RS_CASE) return case_expression(b, l + 1);
    if (t == RS_CAST) return cast_expression(b, l + 1);
    if (t == RS_INTERVAL) return interval_literal(b, l + 1);
    if (t == RS_ARRAY) return array_literal(b, l + 1);
    if (t == RS_EXISTS) {
      PsiBuilder.Marker m = enter_section_(b);
      b.advanceLexer();
      boolean r = parenthesized(b, l + 1);
      exit_section_(b, m, RS_UNARY_EXPRESSION, r);
      return r;
    }
    if (t == RS_DEFAULT) return single(b, RS_SPECIAL_LITERAL, RS_DEFAULT);
    // LEFT and RIGHT are reserved, but here they are accepted as function names when "(" follows,
    // as in left(s, 2).
    if ((isName(t) || t == RS_LEFT || t == RS_RIGHT) && nextIs(b, 1, RS_LEFT_PAREN)) return function_call(b, l + 1);
    // A qualified call "s.f(" is recognised with four tokens of lookahead before anything is
    // consumed.
    if (isName(t) && nextIs(b, 1, RS_DOT) && isName(b.lookAhead(2)) && nextIs(b, 3, RS_LEFT_PAREN)) return function_call(b, l + 1);
    if (isName(t) && nextIs(b, 1, RS_STRING)) {
      // typed literal: date '2024-01-01'
      PsiBuilder.Marker m = enter_section_(b);
      // The inner marker makes the type word an RS_BUILTIN_TYPE_ELEMENT inside the cast node, so a
      // typed literal has the same shape as a cast. The word is not remapped.
      PsiBuilder.Marker type = enter_section_(b);
      b.advanceLexer();
      exit_section_(b, type, RS_BUILTIN_TYPE_ELEMENT, true);
      string_literal(b, l + 1);
      exit_section_(b, m, RS_TYPE_CAST_EXPRESSION, true);
      return true;
    }
    // Any other name, with no "(" or string after it, becomes a column reference.
    if (isName(t)) return column_reference(b, l + 1);
    return false;
  }

  // name (RS_DOT (name | RS_ASTERISK))*, as RS_REFERENCE
  static boolean column_reference(PsiBuilder b, int l) {
    if (!isName(b.getTokenType())) return false;
    PsiBuilder.Marker m = enter_section_(b);
    identAdvance(b);
    // "t.*" ends the reference: the loop breaks after the asterisk, so nothing after it is joined.
    while (b.getTokenType() == RS_DOT && (isName(b.lookAhead(1)) || b.lookAhead(1) == RS_ASTERISK)) {
      b.advanceLexer();
      if (b.getTokenType() == RS_ASTERISK) {
        b.advanceLexer();
        break;
      }
      identAdvance(b);
    }
    exit_section_(b, m, RS_REFERENCE, true);
    return true;
  }

  // RS_LEFT_PAREN (query_expression_with_tail | value_expression (RS_COMMA value_expression)*) RS_RIGHT_PAREN
  static boolean parenthesized(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized")) return false;
    // Apart from the recursion guard, this is the only false return, and it consumes nothing. Once
    // "(" is present, the node is kept.
    if (!nextTokenIs(b, RS_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_PARENTHESIZED_EXPRESSION, null);
    boolean r = consumeToken(b, RS_LEFT_PAREN);
    // RsDmlParsing.startsQuery decides whether the parentheses hold a subquery or a list of value
    // expressions.
    if (RsDmlParsing.startsQuery(b)) {
      r = RsDmlParsing.query_with_tail(b, l + 1);
    }
    else {
      r = value_expression(b, l + 1);
      while (r && consumeToken(b, RS_COMMA)) r = value_expression(b, l + 1);
    }
    r = r && consumeToken(b, RS_RIGHT_PAREN);
    // Passing pinned true keeps the RS_PARENTHESIZED_EXPRESSION node even when r is false.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_CASE value_expression? (RS_WHEN value_expression RS_THEN value_expression)+ (RS_ELSE value_expression)? RS_END
  static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_CASE_EXPRESSION, null);
    boolean r = consumeToken(b, RS_CASE);
    // An operand is parsed only when the next token is not WHEN, which separates the simple CASE
    // form from the searched form.
    if (b.getTokenType() != RS_WHEN) r = value_expression(b, l + 1);
    boolean any = false;
    while (r && consumeToken(b, RS_WHEN)) {
      any = true;
      r = value_expression(b, l + 1) && consumeToken(b, RS_THEN) && value_expression(b, l + 1);
    }
    // At least one WHEN branch is required. A CASE with none is marked failed.
    r = r && any;
    if (r && consumeToken(b, RS_ELSE)) r = value_expression(b, l + 1);
    r = r && consumeToken(b, RS_END);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_CAST RS_LEFT_PAREN value_expression RS_AS type_element RS_RIGHT_PAREN
  static boolean cast_expression(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_TYPE_CAST_EXPRESSION, null);
    boolean r = consumeTokens(b, 0, RS_CAST, RS_LEFT_PAREN);
    r = r && value_expression(b, l + 1) && consumeToken(b, RS_AS) && type_element(b, l + 1) && consumeToken(b, RS_RIGHT_PAREN);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_INTERVAL string_literal name?
  static boolean interval_literal(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_INTERVAL_LITERAL, null);
    boolean r = consumeToken(b, RS_INTERVAL) && string_literal(b, l + 1);
    // The optional unit after the string is consumed as a plain name, without a node.
    if (r && b.getTokenType() != RS_AS) name(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_ARRAY (RS_LEFT_PAREN | RS_LEFT_BRACKET) values (RS_RIGHT_PAREN | RS_RIGHT_BRACKET)
  static boolean array_literal(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_ARRAY_LITERAL, null);
    boolean r = consumeToken(b, RS_ARRAY);
    // The closing token is chosen before the opener is consumed: "[" expects "]", and anything
    // else expects ")".
    IElementType close = b.getTokenType() == RS_LEFT_BRACKET ? RS_RIGHT_BRACKET : RS_RIGHT_PAREN;
    r = r && oneOf(b, RS_LEFT_PAREN, RS_LEFT_BRACKET);
    // An empty array such as ARRAY[] is allowed: the value list is skipped when the closer comes
    // next.
    if (r && b.getTokenType() != close) {
      r = value_expression(b, l + 1);
      while (r && consumeToken(b, RS_COMMA)) r = value_expression(b, l + 1);
    }
    r = r && consumeToken(b, close);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // reference RS_LEFT_PAREN arguments? RS_RIGHT_PAREN within_group_clause? (RS_FILTER (where))? analytic_clause?
  static boolean function_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_FUNCTION_CALL, null);
    PsiBuilder.Marker ref = enter_section_(b);
    // Advances without checking the token. This depends on primary having already matched "name ("
    // or "name . name (".
    b.advanceLexer();
    if (consumeToken(b, RS_DOT)) b.advanceLexer();
    exit_section_(b, ref, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE, true);
    boolean r = argument_list(b, l + 1);
    // WITHIN GROUP is optional, and its result is ignored.
    if (r) RsGeneratedParser.within_group_clause(b, l + 1);
    // The analytic clause is attempted only when OVER, RESPECT or IGNORE comes next.
    if (r && nextTokenIs(b, "", RS_OVER, RS_RESPECT, RS_IGNORE)) r = RsGeneratedParser.analytic_clause(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RS_LEFT_PAREN ((RS_DISTINCT | RS_ALL)? argument (RS_COMMA argument)* function_argument_clause? | RS_ASTERISK)? RS_RIGHT_PAREN
  static boolean argument_list(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, RS_LEFT_PAREN);
    // Covers count(*) and an empty "()". DISTINCT or ALL may come before the first argument.
    if (r && !consumeToken(b, RS_ASTERISK) && b.getTokenType() != RS_RIGHT_PAREN) {
      oneOf(b, RS_DISTINCT, RS_ALL);
      r = argument(b, l + 1);
      while (r && consumeToken(b, RS_COMMA)) r = argument(b, l + 1);
      if (r) RsGeneratedParser.function_argument_clause(b, l + 1);
    }
    r = r && consumeToken(b, RS_RIGHT_PAREN);
    // The RS_ARGUMENT_LIST node is always completed, but the real result is returned, so
    // function_call skips WITHIN GROUP and OVER when ")" is missing.
    if (!r) error(b, ") expected");
    exit_section_(b, m, RS_ARGUMENT_LIST, true);
    return r;
  }

  // (name RS_ARROW)? value_expression ((RS_FROM | RS_AS | RS_FOR) value_expression)*
  private static boolean argument(PsiBuilder b, int l) {
    // For a named argument "p => v", the name and arrow are consumed with no nodes of their own.
    if (isName(b.getTokenType()) && nextIs(b, 1, RS_ARROW)) {
      b.advanceLexer();
      b.advanceLexer();
    }
    boolean r = value_expression(b, l + 1);
    while (r && oneOf(b, RS_FROM, RS_FOR)) r = value_expression(b, l + 1);
    if (r && b.getTokenType() == RS_AS) {
      // extract and cast-like forms: f(x AS type)
      b.advanceLexer();
      r = type_element(b, l + 1);
    }
    return r;
  }

  /* ********************************************************** */
  // types

  // nested_array_type | nested_struct_type | builtin_type
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    IElementType t = b.getTokenType();
    // ARRAY and STRUCT are read as nested types only when "<" follows. Otherwise control goes to
    // builtin_type, where the reserved ARRAY fails isName.
    if (t == RS_ARRAY && nextIs(b, 1, RS_LT)) return nested_type(b, l + 1, RS_TYPE_ELEMENT_NESTED_ARRAY, RsExpressionParsing::type_element);
    if (t == RS_STRUCT && nextIs(b, 1, RS_LT)) return nested_type(b, l + 1, RS_TYPE_ELEMENT_NESTED_STRUCT, RsExpressionParsing::struct_field);
    return builtin_type(b, l + 1);
  }

  // (RS_ARRAY | RS_STRUCT) RS_LT item (RS_COMMA item)* RS_GT
  private static boolean nested_type(PsiBuilder b, int l, IElementType type, Parser item) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, type, null);
    // Consumes the ARRAY or STRUCT keyword.
    b.advanceLexer();
    boolean r = consumeToken(b, RS_LT) && item.parse(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = item.parse(b, l + 1);
    r = r && consumeToken(b, RS_GT);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // identifier RS_COLON type_element, as SQL_COLUMN_DEFINITION
  private static boolean struct_field(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // A struct field is a name, ":" and a type, for example "b:ARRAY<int>" inside STRUCT<…>.
    boolean r = identifier(b, l + 1) && consumeToken(b, RS_COLON) && type_element(b, l + 1);
    exit_section_(b, m, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, r);
    return r;
  }

  // name+ (RS_LEFT_PAREN signed_number (RS_COMMA signed_number)* RS_RIGHT_PAREN)? ((RS_WITH | RS_WITHOUT) RS_TIME RS_ZONE)?
  //   | map RS_LT type_element RS_COMMA type_element RS_GT
  static boolean builtin_type(PsiBuilder b, int l) {
    if (!isName(b.getTokenType())) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // MAP is recognised by its text, case-insensitively, and only when "<" follows.
    boolean map = "map".equalsIgnoreCase(b.getTokenText()) && nextIs(b, 1, RS_LT);
    b.advanceLexer();
    boolean r = true;
    if (map) {
      r = consumeToken(b, RS_LT) && type_element(b, l + 1) && consumeToken(b, RS_COMMA) && type_element(b, l + 1) && consumeToken(b, RS_GT);
    }
    else {
      // double precision, character varying, and the like
      while (oneOf(b, RS_PRECISION, RS_VARYING)) {
      }
      // Modifiers are parsed only when "(" is followed by an integer, a minus or an identifier.
      // The first modifier may be a name, but later ones must be numbers: numeric(10, 2).
      if (b.getTokenType() == RS_LEFT_PAREN && (nextIs(b, 1, RS_INTEGER) || nextIs(b, 1, RS_MINUS) || nextIs(b, 1, SqlTokens.SQL_IDENT))) {
        b.advanceLexer();
        r = signed_number(b, l + 1) || name(b, l + 1);
        while (r && consumeToken(b, RS_COMMA)) r = signed_number(b, l + 1);
        r = r && consumeToken(b, RS_RIGHT_PAREN);
      }
      // The time zone suffix is taken only when TIME follows WITH or WITHOUT, so a WITH that
      // starts another clause is left alone.
      if (r && (b.getTokenType() == RS_WITH || b.getTokenType() == RS_WITHOUT) && nextIs(b, 1, RS_TIME)) {
        r = oneOf(b, RS_WITH, RS_WITHOUT) && tokens(b, RS_TIME, RS_ZONE);
      }
    }
    // A failed type rolls back everything, including the consumed type name.
    exit_section_(b, m, RS_BUILTIN_TYPE_ELEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // function signatures

  // RS_LEFT_PAREN (parameter_definition (RS_COMMA parameter_definition)*)? RS_RIGHT_PAREN
  public static boolean function_signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_signature")) return false;
    if (!nextTokenIs(b, RS_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_FUNCTION_SIGNATURE, null);
    boolean r = consumeToken(b, RS_LEFT_PAREN);
    // An empty signature "()" has no parameters.
    if (b.getTokenType() != RS_RIGHT_PAREN) {
      r = parameter_definition(b, l + 1);
      while (r && consumeToken(b, RS_COMMA)) r = parameter_definition(b, l + 1);
    }
    r = r && consumeToken(b, RS_RIGHT_PAREN);
    exit_section_(b, l, m, r, true, null);
    // Unlike parenthesized, this keeps the node and still returns the real result.
    return r;
  }

  // (RS_IN | RS_OUT | RS_INOUT)? (identifier (RS_IN | RS_OUT | RS_INOUT)?)? type_element
  static boolean parameter_definition(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    oneOf(b, RS_IN, RS_OUT, RS_INOUT);
    // a name comes first when a type follows it
    IElementType next = b.lookAhead(1);
    // The first name is a parameter name unless the next token shows that it is part of a type.
    // "(x int)" gives the identifier x and the type int. In "(int)", "(double precision)" and
    // "(varchar(10))", the next token is ")", PRECISION or "(", so the whole text is read as a
    // type.
    if (isName(b.getTokenType()) && next != RS_COMMA && next != RS_RIGHT_PAREN && next != RS_LEFT_PAREN && next != RS_PRECISION
        && next != RS_VARYING && next != RS_LT && next != RS_WITH && next != RS_WITHOUT) {
      identifier(b, l + 1);
      oneOf(b, RS_IN, RS_OUT, RS_INOUT);
    }
    boolean r = type_element(b, l + 1);
    exit_section_(b, m, RS_PARAMETER_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // <<operator>>: a symbolic operator
  static boolean operator(PsiBuilder b, int l) {
    // Symbolic operator tokens only; keyword operators such as AND or LIKE are not accepted.
    return oneOf(b, RS_OP, RS_EQ, RS_NE, RS_LT, RS_GT, RS_LE, RS_GE, RS_PLUS, RS_MINUS, RS_ASTERISK, RS_SLASH, RS_MOD, RS_CARET, RS_CONCAT);
  }
}
