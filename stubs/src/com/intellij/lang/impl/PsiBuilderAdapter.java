// Stand-in for the host's PsiBuilderAdapter: a builder that hands every call to another builder.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderAdapter implements PsiBuilder {
  protected final PsiBuilder myDelegate;

  public PsiBuilderAdapter(@NotNull PsiBuilder delegate) {
    myDelegate = delegate;
  }

  @Override
  public void advanceLexer() {
    myDelegate.advanceLexer();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myDelegate.getTokenType();
  }

  @Override
  public @Nullable String getTokenText() {
    return myDelegate.getTokenText();
  }

  @Override
  public int getCurrentOffset() {
    return myDelegate.getCurrentOffset();
  }

  @Override
  public boolean eof() {
    return myDelegate.eof();
  }

  @Override
  public int rawTokenIndex() {
    return myDelegate.rawTokenIndex();
  }

  @Override
  public @Nullable IElementType lookAhead(int steps) {
    return myDelegate.lookAhead(steps);
  }

  @Override
  public void remapCurrentToken(@NotNull IElementType type) {
    myDelegate.remapCurrentToken(type);
  }

  @Override
  public @NotNull Marker mark() {
    return myDelegate.mark();
  }

  @Override
  public void error(@NotNull String messageText) {
    myDelegate.error(messageText);
  }

  @Override
  public @Nullable Marker getLatestDoneMarker() {
    return myDelegate.getLatestDoneMarker();
  }

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    return myDelegate.getTreeBuilt();
  }

  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return myDelegate.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, T value) {
    myDelegate.putUserData(key, value);
  }
}
