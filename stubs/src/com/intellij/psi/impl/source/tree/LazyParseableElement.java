// Stand-in for the host's LazyParseableElement: a node kept as text until its children are first asked for; then its
// type (an ILazyParseableElementType) parses the text and the node takes the result's children.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LazyParseableElement extends CompositeElement {
  private String myText;

  public LazyParseableElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  private void ensureParsed() {
    if (myText == null) return;
    String text = myText;
    ASTNode parsed = ((ILazyParseableElementType)getElementType()).parseContents(this);
    myText = null;
    if (parsed instanceof CompositeElement composite) rawAddChildrenOf(composite);
    else if (parsed instanceof TreeElement leaf) rawAddChildren(leaf);
    if (!getText().equals(text)) throw new IllegalStateException("reparse of " + getElementType() + " changed its text");
  }

  /** The text before parsing (also the chameleon's text while it parses). */
  public @NotNull CharSequence getChameleonText() {
    return myText != null ? myText : getText();
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    ensureParsed();
    return super.getFirstChildNode();
  }

  @Override
  public @NotNull String getText() {
    return myText != null ? myText : super.getText();
  }

  @Override
  public int getTextLength() {
    return myText != null ? myText.length() : super.getTextLength();
  }
}
