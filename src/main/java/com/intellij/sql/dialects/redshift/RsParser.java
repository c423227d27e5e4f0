package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

/**
 * The Redshift parser. pl marks procedural code (routine bodies); it reaches isPl through the builder.
 */
public class RsParser extends RsGeneratedParser {
  private final boolean myPl;

  public RsParser(boolean pl) {
    myPl = pl;
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // The flag is stored on the builder before parsing, so the generated rules can read it for
    // this parse.
    b.putUserData(RsGeneratedParserUtil.PL, myPl);
    super.parseLight(t, b);
  }
}
