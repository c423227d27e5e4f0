// Stand-in for the host's BasicMetaReference: a property holding a reference, and where its target is looked up
// (bound once the meta objects exist). E is the element type, T the type that declares the reference.
package com.intellij.database.model.meta;

import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Level;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaReference<E, T> extends BasicMetaProperty<E, BasicReference> {
  private boolean myExternal;
  private Object myScope;
  private List<BasicMetaObject<?>> myTargets = List.of();

  public BasicMetaReference(@NotNull BasicMetaReferenceId id, @NotNull Function<? super E, ? extends BasicReference> getter,
                            @NotNull BiConsumer<? super E, ? super BasicReference> setter, int flags, @Nullable Level level) {
    super(id, null, getter, setter, flags, level);
  }

  /**
   * The target is looked up below the nearest element of the scope meta object, or below the element that the
   * scope reference resolves to; it is an element of one of the target meta objects.
   */
  public void bind(boolean external, @NotNull Object scope, @NotNull BasicMetaObject<?>[] targets) {
    if (!(scope instanceof BasicMetaObject || scope instanceof BasicMetaReference)) {
      throw new IllegalArgumentException("scope must be a meta object or a reference: " + scope);
    }
    myExternal = external;
    myScope = scope;
    myTargets = List.of(targets);
  }

  public @NotNull BasicMetaReferenceId getId() {
    return (BasicMetaReferenceId)id;
  }

  /** The target lies outside this model, so it cannot be found here. */
  public boolean isExternal() {
    return myExternal;
  }

  public @Nullable Object getScope() {
    return myScope;
  }

  public @NotNull List<BasicMetaObject<?>> getTargets() {
    return myTargets;
  }
}
