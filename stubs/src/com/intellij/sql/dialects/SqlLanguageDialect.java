// Stand-in for the host's SQL dialect base: a language whose parser definition parses that dialect.
package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class SqlLanguageDialect extends Language {
  protected SqlLanguageDialect(@NotNull String id) {
    super(id);
  }
}
