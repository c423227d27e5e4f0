/*
 * Splits a character buffer into Redshift SQL tokens, one per advance call, with no state carried
 * between calls beyond the current offset and a small queue. advance starts each token where the
 * previous one ended and lets lex pick its type and end by looking at the first one or two
 * characters. A dollar-quoted string yields three tokens: the opening tag is returned at once,
 * while the body and closing tag are queued in myPending and handed out by the following advance
 * calls before normal lexing resumes. Keyword and operator tables are built once, by reflection
 * over RsTypes.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.redshift.RsTypes.*;

/**
 * Redshift SQL lexer: keywords (every token of RsTypes named after its word), plain and quoted
 * identifiers, strings with backslash and quote escapes, dollar-quoted strings, numbers,
 * positional parameters, operators, nested block comments, line comments and whitespace.
 */
public class RsLexer extends Lexer {
  /**
   * Keys are upper-case words, so lookups must upper-case the scanned text first.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /**
   * One- and two-character operator texts; "<>" and "!=" both map to RS_NE.
   */
  private static final Map<String, IElementType> OPERATORS = new HashMap<>();
  /**
   * Characters that may form a generic RS_OP run when no fixed operator matches.
   */
  private static final String OPERATOR_CHARS = "+-*/<>=~!@#%^&|`?";

  static {
    String[][] ops = {
      {"(", "RS_LEFT_PAREN"}, {")", "RS_RIGHT_PAREN"}, {"[", "RS_LEFT_BRACKET"}, {"]", "RS_RIGHT_BRACKET"},
      {",", "RS_COMMA"}, {";", "RS_SEMICOLON"}, {".", "RS_DOT"}, {":", "RS_COLON"}, {"::", "RS_DOUBLE_COLON"},
      {":=", "RS_COLON_EQ"}, {"=>", "RS_ARROW"}, {"=", "RS_EQ"}, {"<>", "RS_NE"}, {"!=", "RS_NE"}, {"<", "RS_LT"},
      {">", "RS_GT"}, {"<=", "RS_LE"}, {">=", "RS_GE"}, {"+", "RS_PLUS"}, {"-", "RS_MINUS"}, {"*", "RS_ASTERISK"},
      {"/", "RS_SLASH"}, {"%", "RS_MOD"}, {"^", "RS_CARET"}, {"||", "RS_CONCAT"},
    };
    Map<String, IElementType> byName = new HashMap<>();
    // Every IElementType field of RsTypes starts as a keyword candidate; operator and literal
    // tokens are then removed so they are not matched as words.
    for (Field f : RsTypes.class.getDeclaredFields()) {
      if (f.getType() != IElementType.class) continue;
      try {
        byName.put(f.getName(), (IElementType)f.get(null));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    for (String[] op : ops) OPERATORS.put(op[0], byName.get(op[1]));
    for (String[] op : ops) byName.remove(op[1]);
    for (IElementType t : new IElementType[]{RS_OP, RS_STRING, RS_DOLLAR_QUOTE, RS_DOLLAR_BODY, RS_INTEGER, RS_NUMBER, RS_PARAMETER}) {
      byName.values().remove(t);
    }
    // Dropping the first three characters turns a field name into its word, e.g. RS_SELECT into
    // SELECT.
    for (Map.Entry<String, IElementType> e : byName.entrySet()) KEYWORDS.put(e.getKey().substring(3), e.getValue());
  }

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /**
   * Each entry is {end offset, kind}, where kind 0 is a dollar-quoted body and 1 a closing tag.
   */
  private final ArrayDeque<int[]> myPending = new ArrayDeque<>();

  /**
   * Static initializers run in textual order, so KEYWORDS is already filled when this set is
   * built.
   */
  private static final Set<IElementType> KEYWORD_TYPES = new HashSet<>(KEYWORDS.values());

  /** Whether the type is a keyword token. */
  public static boolean isKeyword(@Nullable IElementType type) {
    return KEYWORD_TYPES.contains(type);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // Clearing the queue keeps dollar-string parts from an earlier buffer from being emitted.
    myPending.clear();
    advance();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    // Queued dollar-string parts take precedence over lexing, and they continue from the previous
    // token's end.
    if (!myPending.isEmpty()) {
      int[] p = myPending.poll();
      myTokenEnd = p[0];
      myTokenType = p[1] == 0 ? RS_DOLLAR_BODY : RS_DOLLAR_QUOTE;
      return;
    }
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    myTokenType = lex(myTokenStart);
  }

  private char at(int i) {
    // Returning 0 past the end lets the scanners peek ahead without bounds checks.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private IElementType lex(int i) {
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      myTokenEnd = i;
      return TokenType.WHITE_SPACE;
    }
    if (c == '-' && at(i + 1) == '-') {
      while (i < myEnd && at(i) != '\n' && at(i) != '\r') i++;
      myTokenEnd = i;
      return SqlTokens.SQL_LINE_COMMENT;
    }
    if (c == '/' && at(i + 1) == '*') {
      int depth = 0;
      while (i < myEnd) {
        if (at(i) == '/' && at(i + 1) == '*') { depth++; i += 2; }
        else if (at(i) == '*' && at(i + 1) == '/') { i += 2; if (--depth == 0) break; }
        else i++;
      }
      myTokenEnd = Math.min(i, myEnd);
      return SqlTokens.SQL_BLOCK_COMMENT;
    }
    // The prefix letter belongs to the string token; quoting starts at the quote after it.
    if ((c == 'E' || c == 'e' || c == 'N' || c == 'n') && at(i + 1) == '\'') {
      myTokenEnd = quoted(i + 1, '\'', true);
      return RS_STRING;
    }
    if (c == '\'') {
      myTokenEnd = quoted(i, '\'', true);
      return RS_STRING;
    }
    if (c == '"') {
      myTokenEnd = quoted(i, '"', false);
      return SqlTokens.SQL_IDENT;
    }
    // A name starting with '#' is always an identifier, never a keyword.
    if (isIdentStart(c) || c == '#' && isIdentStart(at(i + 1))) {
      int s = i++;
      while (i < myEnd && isIdentPart(at(i))) i++;
      myTokenEnd = i;
      IElementType kw = c == '#' ? null : KEYWORDS.get(myBuffer.subSequence(s, i).toString().toUpperCase(Locale.ROOT));
      return kw != null ? kw : SqlTokens.SQL_IDENT;
    }
    // A leading dot starts a number only when the previous character is not a dot: "1..10" lexes
    // as 1, RS_DOT, RS_DOT, 10, because the second dot sees a dot before it.
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1)) && (i == 0 || myBuffer.charAt(i - 1) != '.')) {
      return number(i);
    }
    if (c == '$') {
      // "$" followed by digits, such as "$2", is a positional parameter.
      if (Character.isDigit(at(i + 1))) {
        i++;
        while (Character.isDigit(at(i))) i++;
        myTokenEnd = i;
        return RS_PARAMETER;
      }
      int t = i + 1;
      while (t < myEnd && at(t) != '$' && isIdentPart(at(t))) t++;
      // Only "$$" or a tag starting with a letter or underscore, such as "$body$", opens a
      // dollar-quoted string; otherwise "$" falls through to the operator checks.
      if (at(t) == '$' && (t == i + 1 || isIdentStart(at(i + 1)))) {
        dollarString(i, t + 1);
        return RS_DOLLAR_QUOTE;
      }
    }
    // Two-character operators win over one-character ones, so "::" is not read as two colons.
    String two = i + 1 < myEnd ? myBuffer.subSequence(i, i + 2).toString() : null;
    if (two != null && OPERATORS.containsKey(two)) {
      myTokenEnd = i + 2;
      return OPERATORS.get(two);
    }
    // A one-character operator followed by one of these characters becomes part of a generic run
    // instead: "<@" yields one RS_OP.
    if (OPERATORS.containsKey(String.valueOf(c)) && "~!@#&|`?".indexOf(at(i + 1)) < 0) {
      myTokenEnd = i + 1;
      return OPERATORS.get(String.valueOf(c));
    }
    if (OPERATOR_CHARS.indexOf(c) >= 0) {
      i++;
      while (i < myEnd && OPERATOR_CHARS.indexOf(at(i)) >= 0 && !(at(i) == '-' && at(i + 1) == '-') && !(at(i) == '/' && at(i + 1) == '*')) i++;
      myTokenEnd = i;
      return RS_OP;
    }
    myTokenEnd = i + 1;
    return TokenType.BAD_CHARACTER;
  }

  private static boolean isIdentStart(char c) {
    return Character.isLetter(c) || c == '_';
  }

  private static boolean isIdentPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$';
  }

  /** The end of a quoted token starting at the opening quote; doubled quotes (and backslashes) escape. */
  private int quoted(int i, char quote, boolean backslash) {
    // After the opening quote, a backslash skips the next character and a doubled quote is an
    // escaped quote; an unclosed quote ends at the buffer end.
    i++;
    while (i < myEnd) {
      char c = at(i);
      if (backslash && c == '\\') i += 2;
      else if (c == quote && at(i + 1) == quote) i += 2;
      else if (c == quote) return i + 1;
      else i++;
    }
    return myEnd;
  }

  private IElementType number(int i) {
    boolean real = false;
    while (Character.isDigit(at(i))) i++;
    // A dot followed by another dot is left alone, so in "1..5" the 1 stays an integer.
    if (at(i) == '.' && at(i + 1) != '.') {
      real = true;
      i++;
      while (Character.isDigit(at(i))) i++;
    }
    // An exponent needs a digit, optionally after a sign: "1e5" is RS_NUMBER, while in "1ex" only
    // "1" is an RS_INTEGER.
    if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
      real = true;
      i += 2;
      while (Character.isDigit(at(i))) i++;
    }
    myTokenEnd = i;
    return real ? RS_NUMBER : RS_INTEGER;
  }

  /** Queues the body and the closing delimiter of a dollar-quoted string whose opening tag is [start, tagEnd). */
  private void dollarString(int start, int tagEnd) {
    // The tag includes both dollar signs, so the closing text must match it exactly.
    String tag = myBuffer.subSequence(start, tagEnd).toString();
    myTokenEnd = tagEnd;
    int close = indexOf(tag, tagEnd);
    // For "$a$x$a$", the tag is [0,3), the body [3,4) and the close [4,7); an unclosed string
    // queues a body up to the end and no close, and "$$$$" queues only the close.
    int bodyEnd = close < 0 ? myEnd : close;
    if (bodyEnd > tagEnd) myPending.add(new int[]{bodyEnd, 0});
    if (close >= 0) myPending.add(new int[]{close + tag.length(), 1});
  }

  private int indexOf(String s, int from) {
    for (int i = from; i + s.length() <= myEnd; i++) {
      if (myBuffer.subSequence(i, i + s.length()).toString().equals(s)) return i;
    }
    return -1;
  }
}
