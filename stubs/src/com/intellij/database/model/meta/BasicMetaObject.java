// Stand-in for the host's BasicMetaObject: a kind of element in a model: its properties, references and child
// kinds, and how its data objects are created and read back.
package com.intellij.database.model.meta;

import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.Level;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaObject<E> {
  public final ObjectKind kind;
  public final Class<E> elementClass;
  private final Factory<E> myFactory;
  public final Deserializer<E> dataDeserializer;
  private final List<BasicMetaProperty<E, ?>> myReferences;
  private final List<BasicMetaObject<?>> myChildren;
  public final Level level;

  public BasicMetaObject(@NotNull ObjectKind kind, @NotNull Class<E> elementClass, @NotNull Factory<E> factory,
                         @NotNull Deserializer<E> deserializer, BasicMetaProperty<E, ?> @NotNull [] properties,
                         BasicMetaProperty<E, ?> @Nullable [] references, BasicMetaObject<?> @Nullable [] children,
                         @NotNull Level level) {
    this.kind = kind;
    this.elementClass = elementClass;
    myFactory = factory;
    dataDeserializer = deserializer;
    myReferences = references == null ? List.of() : List.of(references);
    myChildren = children == null ? List.of() : List.of(children);
    this.level = level;
  }

  public @NotNull ObjectKind getKind() {
    return kind;
  }

  /** A fresh data object of this kind, holding the default of every property. */
  public @NotNull E newDataObject() {
    return elementClass.cast(myFactory.create(this));
  }

  public @Nullable BasicMetaReference<E, ?> getReference(@NotNull BasicMetaReferenceId id) {
    for (BasicMetaProperty<E, ?> reference : myReferences) {
      if (reference.id == id) return (BasicMetaReference<E, ?>)reference;
    }
    return null;
  }

  public @NotNull List<BasicMetaObject<?>> getChildren() {
    return myChildren;
  }

  public @Nullable BasicMetaObject<?> getChild(@NotNull ObjectKind kind) {
    for (BasicMetaObject<?> child : myChildren) {
      if (child.kind == kind) return child;
    }
    return null;
  }

  @Override
  public String toString() {
    return kind.toString();
  }

  @FunctionalInterface
  public interface Factory<E> {
    @NotNull E create(@NotNull BasicMetaObject<E> meta);
  }

  @FunctionalInterface
  public interface Deserializer<E> {
    void accept(@NotNull E element, @NotNull NameValueGetter<String> properties);
  }
}
