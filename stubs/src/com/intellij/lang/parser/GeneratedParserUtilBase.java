// Stand-in for the host's GeneratedParserUtilBase: the runtime of generated parsers. Sections (markers with a frame),
// pins, lookahead (_AND_/_NOT_), collapsing, recovery (eatMore predicates) and error reporting with expected tokens.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class GeneratedParserUtilBase {
  public static final int MAX_RECURSION_LEVEL = 1000;

  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  /** The parse state that adapt_builder_ attaches to the builder. */
  public static class ErrorState {
    Frame currentFrame;
    int predicateCount;
    int lastErrorPosition = -1;
    int expectedPosition = -1;
    final Set<String> expected = new LinkedHashSet<>();

    public static @NotNull ErrorState get(@NotNull PsiBuilder builder) {
      if (builder instanceof Builder b) return b.state;
      throw new IllegalStateException("builder not adapted: " + builder);
    }
  }

  static final class Frame {
    final Frame parent;
    final int level;
    final int modifiers;
    final String name;
    final int position;
    IElementType elementType;

    Frame(Frame parent, int level, int modifiers, String name, int position) {
      this.parent = parent;
      this.level = level;
      this.modifiers = modifiers;
      this.name = name;
      this.position = position;
    }
  }

  /** The adapted builder: the original builder with the parse state. */
  public static class Builder extends PsiBuilderAdapter {
    public final ErrorState state;

    public Builder(@NotNull PsiBuilder builder, @NotNull ErrorState state) {
      super(builder);
      this.state = state;
    }
  }

  public static @NotNull PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    return new Builder(builder, new ErrorState());
  }

  public static @NotNull TokenSet create_token_set_(IElementType... types) {
    return TokenSet.create(types);
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  /** False when the loop body consumed nothing since position, so a loop stops instead of running forever. */
  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    return current_position_(builder) != position;
  }

  private static void addExpected(PsiBuilder builder, String what) {
    ErrorState state = ErrorState.get(builder);
    if (state.predicateCount > 0) return;
    int position = current_position_(builder);
    if (position > state.expectedPosition) {
      state.expected.clear();
      state.expectedPosition = position;
    }
    if (position == state.expectedPosition) state.expected.add(what);
  }

  private static String tokenName(IElementType type) {
    String name = type.toString();
    return name.startsWith("RS_") || name.startsWith("SQL_") ? name.substring(name.indexOf('_') + 1) : name;
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) return true;
    addExpected(builder, tokenName(token));
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType token : tokens) {
      if (type == token) return true;
    }
    if (frameName != null && !frameName.isEmpty()) addExpected(builder, frameName);
    else for (IElementType token : tokens) addExpected(builder, tokenName(token));
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (nextTokenIs(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Consumes the tokens in order. A token missing after the first pin tokens is reported as an error and the result is
   * still true (the sequence is pinned); a token missing before that gives false (the caller's section rolls back).
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    for (int i = 0; i < tokens.length; i++) {
      if (!consumeToken(builder, tokens[i])) {
        if (pin > 0 && i >= pin) {
          report_error_(builder, false);
          return true;
        }
        return false;
      }
    }
    return true;
  }

  /** consumeTokens in a section of its own: nothing stays consumed when the tokens do not match. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, tokens);
    if (result) marker.drop();
    else rollback(builder, marker);
    return result;
  }

  /** Reports an error at the current token when result is false (once per position); returns result. */
  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) reportError(builder);
    return result;
  }

  private static void reportError(PsiBuilder builder) {
    ErrorState state = ErrorState.get(builder);
    int position = current_position_(builder);
    if (state.predicateCount > 0 || state.lastErrorPosition == position) return;
    state.lastErrorPosition = position;
    builder.error(errorMessage(builder, state));
  }

  private static String errorMessage(PsiBuilder builder, ErrorState state) {
    String got = builder.eof() ? "unexpected end of file" : "got '" + builder.getTokenText() + "'";
    if (state.expectedPosition != current_position_(builder) || state.expected.isEmpty()) {
      return builder.eof() ? got : "unexpected '" + builder.getTokenText() + "'";
    }
    return String.join(", ", state.expected) + " expected, " + got;
  }

  private static void rollback(PsiBuilder builder, PsiBuilder.Marker marker) {
    marker.rollbackTo();
    ErrorState state = ErrorState.get(builder);
    if (state.lastErrorPosition >= current_position_(builder)) state.lastErrorPosition = -1;
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame(state.currentFrame, level, modifiers, frameName, current_position_(builder));
    frame.elementType = elementType;
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    state.currentFrame = frame;
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    if (!result) rollback(builder, marker);
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned,
                                   @Nullable Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  /**
   * Closes a section. A lookahead (_AND_/_NOT_) always rolls back. A failed, unpinned section rolls back; its recovery
   * then skips the tokens eatMore accepts as an error element. A successful or pinned section reports a pinned failure
   * at the current token, lets eatMore skip leftover tokens as an error element, and is done with its type: dropped
   * instead under _COLLAPSE_ when one done child covers it exactly.
   */
  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame != null) state.currentFrame = frame.parent;
    int modifiers = frame == null ? _NONE_ : frame.modifiers;
    if ((modifiers & (_AND_ | _NOT_)) != 0) {
      rollback(builder, marker);
      state.predicateCount--;
      return;
    }
    if (!result && !pinned) {
      rollback(builder, marker);
      if (frame != null && frame.name != null && !frame.name.isEmpty()) addExpected(builder, frame.name);
      eatMore(builder, level, eatMore);
      return;
    }
    if (!result) reportError(builder);
    eatMore(builder, level, eatMore);
    if (elementType == null && frame != null) elementType = frame.elementType;
    if (elementType == null) {
      marker.drop();
    }
    else if ((modifiers & _COLLAPSE_) != 0 && frame.parent != null && coversSection(builder, frame)) {
      marker.drop();
    }
    else {
      marker.done(elementType);
    }
  }

  private static boolean coversSection(PsiBuilder builder, Frame frame) {
    PsiBuilder.Marker latest = builder.getLatestDoneMarker();
    return latest instanceof PsiBuilderImpl.StartMarker done && latest.getTokenType() != TokenType.ERROR_ELEMENT &&
           done.getStartIndex() == frame.position && done.endsAtCurrent();
  }

  private static void eatMore(PsiBuilder builder, int level, @Nullable Parser eatMore) {
    if (eatMore == null) return;
    ErrorState state = ErrorState.get(builder);
    if (state.predicateCount > 0) return;
    PsiBuilder.Marker error = null;
    String message = null;
    while (!builder.eof() && eatMore.parse(builder, level)) {
      if (error == null) {
        message = errorMessage(builder, state);
        error = builder.mark();
      }
      builder.advanceLexer();
    }
    if (error != null) error.error(message);
  }
}
