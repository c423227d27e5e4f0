// Stand-in for the host's BaseIntroQueries: what the queries of every introspector share: rows that name an owner.
package com.intellij.database.dialects.base.introspector;

import org.jetbrains.annotations.Nullable;

public abstract class BaseIntroQueries {
  public interface OwnerHolder {
    @Nullable String getOwnerName();
  }
}
