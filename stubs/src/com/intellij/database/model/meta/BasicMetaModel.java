// Stand-in for the host's BasicMetaModel: the kinds of elements of one database system's models, and the factory
// of those models.
package com.intellij.database.model.meta;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelTextStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaModel<M> {
  private static final Map<Dbms, BasicMetaModel<?>> ourMetaModels = new ConcurrentHashMap<>();

  private final BasicMetaObject<?> myRoot;
  private final Class<M> myModelClass;
  private final Factory<M> myFactory;

  public BasicMetaModel(@NotNull Dbms dbms, @NotNull BasicMetaObject<?> root, @NotNull Class<M> modelClass, @NotNull Factory<M> factory) {
    myRoot = root;
    myModelClass = modelClass;
    myFactory = factory;
    ourMetaModels.put(dbms, this);
  }

  /** The meta model of a database system, once its model class is loaded. */
  public static @Nullable BasicMetaModel<?> forDbms(@NotNull Dbms dbms) {
    return ourMetaModels.get(dbms);
  }

  public @NotNull BasicMetaObject<?> getRoot() {
    return myRoot;
  }

  public @NotNull M newModel() {
    return myModelClass.cast(myFactory.create(new ModelTextStorage()));
  }

  @FunctionalInterface
  public interface Factory<M> {
    @NotNull M create(@NotNull ModelTextStorage storage);
  }
}
