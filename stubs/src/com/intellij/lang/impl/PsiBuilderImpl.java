// Stand-in for the host's PsiBuilderImpl: lexes the whole text, hands the parser the tokens that are not whitespace or
// comments, records markers as start/done events and builds the tree (nodes and PSI from the parser definition).
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsiBuilderImpl implements PsiBuilder {
  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final IElementType[] myTypes;
  private final int[] myStarts;
  private final int myCount;
  private int myCurrent;
  private final List<Object> myProduction = new ArrayList<>();
  private final Map<Key<?>, Object> myUserData = new HashMap<>();

  public PsiBuilderImpl(@NotNull ParserDefinition definition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myDefinition = definition;
    myText = text;
    myWhitespaces = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    List<IElementType> types = new ArrayList<>();
    List<Integer> starts = new ArrayList<>();
    lexer.start(text);
    int end = 0;
    while (lexer.getTokenType() != null) {
      if (lexer.getTokenStart() != end) throw new IllegalStateException("lexer skipped text at " + end);
      types.add(lexer.getTokenType());
      starts.add(lexer.getTokenStart());
      end = lexer.getTokenEnd();
      lexer.advance();
    }
    if (end != text.length()) throw new IllegalStateException("lexer stopped at " + end + " of " + text.length());
    myCount = types.size();
    myTypes = types.toArray(new IElementType[0]);
    myStarts = new int[myCount + 1];
    for (int i = 0; i < myCount; i++) myStarts[i] = starts.get(i);
    myStarts[myCount] = text.length();
    skipWhitespace();
  }

  private boolean isHidden(int index) {
    return myWhitespaces.contains(myTypes[index]) || myComments.contains(myTypes[index]);
  }

  private void skipWhitespace() {
    while (myCurrent < myCount && isHidden(myCurrent)) myCurrent++;
  }

  /** The end index for a marker done now: before the whitespace and comments that precede the current token. */
  int backedOffIndex(int start) {
    int end = myCurrent;
    while (end > start && isHidden(end - 1)) end--;
    return end;
  }

  @Override
  public void advanceLexer() {
    if (myCurrent >= myCount) return;
    myCurrent++;
    skipWhitespace();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myCurrent < myCount ? myTypes[myCurrent] : null;
  }

  @Override
  public @Nullable String getTokenText() {
    return myCurrent < myCount ? myText.subSequence(myStarts[myCurrent], myStarts[myCurrent + 1]).toString() : null;
  }

  @Override
  public int getCurrentOffset() {
    return myStarts[myCurrent];
  }

  @Override
  public boolean eof() {
    return myCurrent >= myCount;
  }

  @Override
  public int rawTokenIndex() {
    return myCurrent;
  }

  @Override
  public @Nullable IElementType lookAhead(int steps) {
    int i = myCurrent;
    while (steps > 0 && i < myCount) {
      i++;
      while (i < myCount && isHidden(i)) i++;
      steps--;
    }
    return i < myCount ? myTypes[i] : null;
  }

  @Override
  public void remapCurrentToken(@NotNull IElementType type) {
    if (myCurrent < myCount) myTypes[myCurrent] = type;
  }

  @Override
  public @NotNull Marker mark() {
    StartMarker marker = new StartMarker(myCurrent);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    mark().error(messageText);
  }

  @Override
  public @Nullable Marker getLatestDoneMarker() {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      if (myProduction.get(i) instanceof DoneEvent done) return done.myMarker;
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(@NotNull Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, T value) {
    myUserData.put(key, value);
  }

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    if (myProduction.isEmpty() || !(myProduction.get(0) instanceof StartMarker root) || root.myType == null) {
      throw new IllegalStateException("the root marker is not done");
    }
    Deque<CompositeElement> stack = new ArrayDeque<>();
    int token = 0;
    CompositeElement rootNode = null;
    for (int i = 0; i < myProduction.size(); i++) {
      Object event = myProduction.get(i);
      if (event instanceof StartMarker marker) {
        if (marker == root) {
          rootNode = myDefinition.createComposite(root.myType);
          stack.push(rootNode);
          continue;
        }
        token = addTokens(stack.peek(), token, marker.myStart);
        if (marker.myType instanceof ILazyParseableElementType) {
          int end = Math.max(marker.myEnd, token);
          stack.peek().rawAddChildren(lazyNode(marker.myType, myText.subSequence(myStarts[token], myStarts[end])));
          token = end;
          while (!(myProduction.get(i) instanceof DoneEvent done && done.myMarker == marker)) i++;
          continue;
        }
        CompositeElement node = marker.myType == TokenType.ERROR_ELEMENT ? new PsiErrorElementImpl(marker.myErrorMessage)
                                                                          : myDefinition.createComposite(marker.myType);
        withPsi(node);
        stack.peek().rawAddChildren(node);
        stack.push(node);
      }
      else {
        DoneEvent done = (DoneEvent)event;
        token = addTokens(stack.peek(), token, done.myMarker == root ? myCount : done.myMarker.myEnd);
        stack.pop();
      }
    }
    withPsi(rootNode);
    return rootNode;
  }

  private void withPsi(CompositeElement node) {
    if (!(node instanceof PsiElement)) node.setPsi(myDefinition.createElement(node));
  }

  private TreeElement lazyNode(IElementType type, CharSequence text) {
    LazyParseableElement node = new LazyParseableElement(type, text);
    withPsi(node);
    return node;
  }

  private int addTokens(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      IElementType type = myTypes[i];
      CharSequence text = myText.subSequence(myStarts[i], myStarts[i + 1]);
      TreeElement leaf;
      if (myWhitespaces.contains(type)) leaf = new PsiWhiteSpaceImpl(type, text);
      else if (myComments.contains(type)) leaf = new PsiCommentImpl(type, text);
      else if (type instanceof ILazyParseableElementType) leaf = lazyNode(type, text);
      else leaf = myDefinition.createLeaf(type, text);
      parent.rawAddChildren(leaf);
    }
    return Math.max(from, to);
  }

  private static final class DoneEvent {
    final StartMarker myMarker;

    DoneEvent(StartMarker marker) {
      myMarker = marker;
    }
  }

  public final class StartMarker implements Marker {
    int myStart;
    int myEnd = -1;
    IElementType myType;
    String myErrorMessage;

    StartMarker(int start) {
      myStart = start;
    }

    public int getStartIndex() {
      return myStart;
    }

    /** Whether this done marker ends where a marker from its start done now would end. */
    public boolean endsAtCurrent() {
      return myEnd == backedOffIndex(myStart);
    }

    @Override
    public @NotNull Marker precede() {
      StartMarker marker = new StartMarker(myStart);
      myProduction.add(myProduction.indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProduction.remove(this);
      myProduction.removeIf(e -> e instanceof DoneEvent d && d.myMarker == this);
    }

    @Override
    public void rollbackTo() {
      int index = myProduction.indexOf(this);
      if (index < 0) throw new IllegalStateException("marker already dropped");
      myProduction.subList(index, myProduction.size()).clear();
      myCurrent = myStart;
    }

    /**
     * The platform builder reports a marker that is done a second time as an error; this stub has
     * no such check, so a second call overwrites the type and end and adds a second done event.
     */
    @Override
    public void done(@NotNull IElementType type) {
      myType = type;
      myEnd = backedOffIndex(myStart);
      myProduction.add(new DoneEvent(this));
    }

    @Override
    public void error(@NotNull String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public @Nullable IElementType getTokenType() {
      return myType;
    }

    @Override
    public String toString() {
      return "Marker(" + myType + ", " + myStart + ".." + myEnd + ")";
    }
  }
}
