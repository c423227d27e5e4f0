// Stand-in for the host's JBIterable: a lazy, chainable Iterable.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JBIterable<E> implements Iterable<E> {
  private static final JBIterable<?> EMPTY = from(Collections.emptyList());

  @SuppressWarnings("unchecked")
  public static <E> @NotNull JBIterable<E> empty() {
    return (JBIterable<E>)EMPTY;
  }

  public static <E> @NotNull JBIterable<E> of(@Nullable E element) {
    return element == null ? empty() : from(Collections.singletonList(element));
  }

  @SuppressWarnings("unchecked")
  public static <E> @NotNull JBIterable<E> from(@Nullable Iterable<? extends E> iterable) {
    if (iterable == null) return empty();
    if (iterable instanceof JBIterable) return (JBIterable<E>)iterable;
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<E> iterator() {
        return (Iterator<E>)iterable.iterator();
      }
    };
  }

  public <T> @NotNull JBIterable<T> flatten(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    JBIterable<E> outer = this;
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        Iterator<E> it = outer.iterator();
        return new Iterator<>() {
          Iterator<? extends T> cur = Collections.emptyIterator();

          @Override
          public boolean hasNext() {
            while (!cur.hasNext() && it.hasNext()) {
              Iterable<? extends T> next = function.apply(it.next());
              if (next != null) cur = next.iterator();
            }
            return cur.hasNext();
          }

          @Override
          public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            return cur.next();
          }
        };
      }
    };
  }

  public <T> @NotNull JBIterable<T> filter(@NotNull Class<T> type) {
    return flatten(e -> type.isInstance(e) ? Collections.singletonList(type.cast(e)) : Collections.emptyList());
  }

  public @NotNull JBIterable<E> append(@Nullable Iterable<? extends E> other) {
    return from(List.of(this, from(other))).flatten(x -> x);
  }

  public @Nullable E first() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  public @NotNull List<E> toList() {
    List<E> list = new ArrayList<>();
    for (E e : this) list.add(e);
    return list;
  }
}
