// Stand-in for the host's ModelFactory: makes a new, empty model of a database system and gives its root.
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicModRoot;
import org.jetbrains.annotations.NotNull;

public interface ModelFactory {
  @NotNull BasicModRoot createRoot(@NotNull Dbms dbms);
}
