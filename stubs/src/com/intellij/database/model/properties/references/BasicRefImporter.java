// Stand-in for the host's BasicRefImporter: writes a reference out under its property name and reads it back.
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicRefImporter {
  public static void exportReference(@Nullable BasicReference ref, @NotNull BasicMetaReferenceId id, @NotNull NameValueConsumer<String> consumer) {
    if (ref != null) consumer.accept(id.getName(), ref.getText());
  }

  public @Nullable BasicReference importReference(@NotNull BasicMetaObject<?> meta, @NotNull BasicMetaReferenceId id, @NotNull NameValueGetter<String> properties) {
    if (meta.getReference(id) == null) throw new IllegalArgumentException(meta.getKind() + " has no reference " + id.getName());
    return BasicNameReference.create(properties.get(id.getName()));
  }
}
