// Stand-in for the host's BasicSourceAware: an object defined by source text.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSourceAware extends BasicElement {
  BasicMetaPropertyId<List<SourceError>> ERRORS = BasicMetaPropertyId.create("Errors");
  BasicMetaPropertyId<Boolean> INVALID = BasicMetaPropertyId.create("Invalid");
  BasicMetaPropertyId<Boolean> OBFUSCATED = BasicMetaPropertyId.create("Obfuscated");
  BasicMetaPropertyId<CompositeText> SOURCE_TEXT = BasicMetaPropertyId.create("SourceText");
  BasicMetaPropertyId<Integer> SOURCE_TEXT_LENGTH = BasicMetaPropertyId.create("SourceTextLength");
  BasicMetaPropertyId<Boolean> WITH_DEBUG_INFO = BasicMetaPropertyId.create("WithDebugInfo");

  @NotNull List<SourceError> getErrors();

  boolean isInvalid();

  boolean isObfuscated();

  @Nullable CompositeText getSourceText();

  int getSourceTextLength();

  boolean isWithDebugInfo();
}
