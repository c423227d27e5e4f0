// Stand-in for the host's PgBaseLanguage: a procedural language.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.Nullable;

public interface PgBaseLanguage extends PgBaseCatalogObject {
  BasicMetaPropertyId<String> HANDLER_NAME = BasicMetaPropertyId.create("HandlerName");
  BasicMetaPropertyId<String> HANDLER_SCHEMA = BasicMetaPropertyId.create("HandlerSchema");
  BasicMetaPropertyId<String> INLINE_HANDLER_NAME = BasicMetaPropertyId.create("InlineHandlerName");
  BasicMetaPropertyId<String> INLINE_HANDLER_SCHEMA = BasicMetaPropertyId.create("InlineHandlerSchema");
  BasicMetaPropertyId<Boolean> TRUSTED = BasicMetaPropertyId.create("Trusted");
  BasicMetaPropertyId<String> VALIDATOR_NAME = BasicMetaPropertyId.create("ValidatorName");
  BasicMetaPropertyId<String> VALIDATOR_SCHEMA = BasicMetaPropertyId.create("ValidatorSchema");

  @Nullable String getHandlerName();

  void setHandlerName(@Nullable String handlerName);

  @Nullable String getHandlerSchema();

  void setHandlerSchema(@Nullable String handlerSchema);

  @Nullable String getInlineHandlerName();

  void setInlineHandlerName(@Nullable String inlineHandlerName);

  @Nullable String getInlineHandlerSchema();

  void setInlineHandlerSchema(@Nullable String inlineHandlerSchema);

  boolean isTrusted();

  void setTrusted(boolean trusted);

  @Nullable String getValidatorName();

  void setValidatorName(@Nullable String validatorName);

  @Nullable String getValidatorSchema();

  void setValidatorSchema(@Nullable String validatorSchema);
}
