// Stand-in for the host's PSI of a name: its text, without the quotes of a quoted name.
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlIdentifier;
import org.jetbrains.annotations.NotNull;

public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public String getName() {
    String text = getText();
    return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1).replace("\"\"", "\"") : text;
  }
}
