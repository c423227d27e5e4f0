// Stand-in for the host's BasicMetaProperty: one property of a kind of element: its id, default, getter and setter.
package com.intellij.database.model.meta;

import com.intellij.database.model.properties.Level;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaProperty<E, T> {
  public final BasicMetaPropertyId<T> id;
  public final T defaultValue;
  private final Function<? super E, ? extends T> myGetter;
  private final BiConsumer<? super E, ? super T> mySetter;
  public final int flags;
  public final Level level;

  public BasicMetaProperty(@NotNull BasicMetaPropertyId<T> id, T defaultValue, @NotNull Function<? super E, ? extends T> getter,
                           @NotNull BiConsumer<? super E, ? super T> setter, int flags, @Nullable Level level) {
    this.id = id;
    this.defaultValue = defaultValue;
    myGetter = getter;
    mySetter = setter;
    this.flags = flags;
    this.level = level;
  }

  public T get(@NotNull E element) {
    return myGetter.apply(element);
  }
}
