// Stand-in for the host's BasicModSourceAware: an object defined by source text, modifiable.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModSourceAware extends BasicSourceAware, BasicModElement {

  void setErrors(@NotNull List<SourceError> errors);

  void setInvalid(boolean invalid);

  void setObfuscated(boolean obfuscated);

  void setSourceText(@Nullable CompositeText sourceText);

  void setSourceTextLength(int sourceTextLength);

  void setWithDebugInfo(boolean withDebugInfo);
}
