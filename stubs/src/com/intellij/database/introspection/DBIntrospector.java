// Stand-in for the host's DBIntrospector: reads a live database into a model; its Factory makes the introspector of a
// database system and says what that introspector supports.
package com.intellij.database.introspection;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.Version;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public interface DBIntrospector {
  /**
   * Introspects the given namespaces (null: the current database and its schemas) into the model of the root (null: a
   * new model from the introspector's model factory), and gives back that root. With a level, the schemas are read
   * level by level up to it (L1: names only); without one, completely.
   */
  @NotNull BasicModRoot introspect(@Nullable BasicModRoot root, @Nullable Collection<? extends BasicNamespace> namespaces, @Nullable Level level);

  /** Introspects only the objects of the kind and names given in the schema. */
  void introspectFragment(@NotNull BasicModRoot root, @NotNull BasicNamespace schema, @NotNull ObjectKind kind, @NotNull List<String> names);

  interface Factory {
    boolean isSupported(@NotNull Version version);

    boolean isIncremental();

    @NotNull DBIntrospector createIntrospector(@NotNull DBIntrospectionContext context, @NotNull Dbms dbms, @NotNull ModelFactory modelFactory);

    int getVersion(@NotNull ObjectKind kind);

    boolean isOutdatedCheckSupported(@Nullable BasicElement e);

    boolean supportsFragmentIntrospection();

    boolean supportsMultilevelIntrospection();
  }
}
