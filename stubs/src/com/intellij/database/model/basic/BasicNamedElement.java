// Stand-in for the host's BasicNamedElement: an element with a name and a comment.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNamedElement extends BasicElement {
  BasicMetaPropertyId<String> NAME = BasicMetaPropertyId.create("Name");
  BasicMetaPropertyId<Boolean> NAME_QUOTED = BasicMetaPropertyId.create("NameQuoted");
  BasicMetaPropertyId<Boolean> NAME_SCRIPTED = BasicMetaPropertyId.create("NameScripted");
  BasicMetaPropertyId<Boolean> NAME_SURROGATE = BasicMetaPropertyId.create("NameSurrogate");
  BasicMetaPropertyId<String> COMMENT = BasicMetaPropertyId.create("Comment");

  @NotNull String getName();

  boolean isNameQuoted();

  boolean isNameScripted();

  boolean isNameSurrogate();

  @Nullable String getComment();
}
