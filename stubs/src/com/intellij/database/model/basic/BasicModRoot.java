// Stand-in for the host's BasicModRoot: the root element of a model, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModRoot extends BasicRoot, BasicModElement {

  void setDbms(@NotNull Dbms dbms);

  void setDefaultCasing(@NotNull Casing defaultCasing);

  void setServerVersion(@Nullable Version serverVersion);
}
