// Stand-in for the host's SqlQuery: the text of a query and the layout its result is read with.
package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;
import org.jetbrains.annotations.NotNull;

public class SqlQuery<T> {
  private final String myText;
  private final ResultLayout<T> myLayout;

  public SqlQuery(@NotNull String text, @NotNull ResultLayout<T> layout) {
    myText = text;
    myLayout = layout;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @NotNull
  public ResultLayout<T> getLayout() {
    return myLayout;
  }

  @Override
  public String toString() {
    return myText;
  }
}
