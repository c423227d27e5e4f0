// Stand-in for the host's PgBaseCast: a cast.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.Nullable;

public interface PgBaseCast extends PgBaseCatalogObject {
  BasicMetaPropertyId<PgCastContext> CONTEXT = BasicMetaPropertyId.create("Context");
  BasicMetaPropertyId<PgCastMethod> METHOD = BasicMetaPropertyId.create("Method");
  BasicMetaReferenceId CAST_FUNCTION_REF = BasicMetaReferenceId.create("CastFunction");
  BasicMetaReferenceId SOURCE_TYPE_REF = BasicMetaReferenceId.create("SourceType");
  BasicMetaReferenceId TARGET_TYPE_REF = BasicMetaReferenceId.create("TargetType");

  @Nullable PgCastContext getContext();

  void setContext(@Nullable PgCastContext context);

  @Nullable PgCastMethod getMethod();

  void setMethod(@Nullable PgCastMethod method);

  @Nullable BasicReference getCastFunctionRef();

  void setCastFunctionRef(@Nullable BasicReference castFunctionRef);

  @Nullable BasicReference getSourceTypeRef();

  void setSourceTypeRef(@Nullable BasicReference sourceTypeRef);

  @Nullable BasicReference getTargetTypeRef();

  void setTargetTypeRef(@Nullable BasicReference targetTypeRef);
}
