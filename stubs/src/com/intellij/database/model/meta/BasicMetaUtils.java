// Stand-in for the host's BasicMetaUtils: resolves an element's references through the bindings of its meta object.
package com.intellij.database.model.meta;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.properties.BasicReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicMetaUtils {
  private BasicMetaUtils() {
  }

  /**
   * The element that the reference names: the first element of a target kind with that name below the reference's
   * scope (the nearest ancestor of the scope kind, or what the scope reference resolves to). Null when none is found.
   */
  @SuppressWarnings("unchecked")
  public static <T> @Nullable T resolve(@NotNull BasicElement element, @NotNull BasicMetaReferenceId id, @Nullable BasicReference ref) {
    if (ref == null) return null;
    BasicMetaReference<BasicElement, ?> meta = ((BasicMetaObject<BasicElement>)element.getMetaObject()).getReference(id);
    if (meta == null || meta.getScope() == null || meta.isExternal()) return null;
    BasicElement scope;
    if (meta.getScope() instanceof BasicMetaReference<?, ?> scopeRef) {
      scope = resolve(element, scopeRef.getId(), ((BasicMetaReference<BasicElement, ?>)scopeRef).get(element));
    }
    else {
      scope = element.getParent();
      while (scope != null && scope.getMetaObject() != meta.getScope()) scope = scope.getParent();
    }
    return scope instanceof BaseModel.BaseElement base ? (T)find(base, meta.getTargets(), ref.getText()) : null;
  }

  private static @Nullable BasicElement find(@NotNull BaseModel.BaseElement parent, @NotNull List<BasicMetaObject<?>> targets, @NotNull String name) {
    for (BasicElement child : parent.getChildren()) {
      if (targets.contains(child.getMetaObject()) && child instanceof BasicNamedElement named && named.getName().equals(name)) return child;
    }
    for (BasicElement child : parent.getChildren()) {
      if (child instanceof BaseModel.BaseElement base && leadsTo(child.getMetaObject(), targets)) {
        BasicElement found = find(base, targets, name);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static boolean leadsTo(@NotNull BasicMetaObject<?> meta, @NotNull List<BasicMetaObject<?>> targets) {
    for (BasicMetaObject<?> child : meta.getChildren()) {
      if (targets.contains(child) || leadsTo(child, targets)) return true;
    }
    return false;
  }

  /** References are kept by name only, which is already their simplest form. */
  public static @Nullable BasicReference simplify(@NotNull BasicElement element, @NotNull BasicMetaReferenceId id, @Nullable BasicReference ref) {
    return ref;
  }
}
