/*
 * Defines the SQL dialect named "Redshift" as one shared instance, whose parser definition is
 * created on first request and then reused.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ParserDefinition;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;

public final class RsDialect extends SqlLanguageDialect {
  public static final RsDialect INSTANCE = new RsDialect();

  private ParserDefinition myParserDefinition;

  private RsDialect() {
    super("Redshift");
  }

  @Override
  public synchronized @NotNull ParserDefinition getParserDefinition() {
    // The method is synchronized, so concurrent first calls still create a single definition that
    // every caller then shares.
    if (myParserDefinition == null) myParserDefinition = new RsParserDefinition();
    return myParserDefinition;
  }
}
