// Stand-in for the host's PgBaseRoutine: a function or procedure.
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgBaseRoutine extends PgBaseCatalogObject, BasicModRoutine {
  BasicMetaPropertyId<String> ARGUMENTS_DEFINITION = BasicMetaPropertyId.create("ArgumentsDefinition");
  BasicMetaPropertyId<List<String>> CONFIGURATION_PARAMETERS = BasicMetaPropertyId.create("ConfigurationParameters");
  BasicMetaPropertyId<PgRoutineKind> PG_ROUTINE_KIND = BasicMetaPropertyId.create("PgRoutineKind");
  BasicMetaPropertyId<String> RESULTS_DEFINITION = BasicMetaPropertyId.create("ResultsDefinition");
  BasicMetaPropertyId<Boolean> RETURNS_SET = BasicMetaPropertyId.create("ReturnsSet");
  BasicMetaPropertyId<Boolean> SECURITY_DEFINER = BasicMetaPropertyId.create("SecurityDefiner");
  BasicMetaPropertyId<PgVolatilityKind> VOLATILITY_KIND = BasicMetaPropertyId.create("VolatilityKind");
  BasicMetaReferenceId LANGUAGE_REF = BasicMetaReferenceId.create("Language");

  @Nullable String getArgumentsDefinition();

  void setArgumentsDefinition(@Nullable String argumentsDefinition);

  @NotNull List<String> getConfigurationParameters();

  void setConfigurationParameters(@NotNull List<String> configurationParameters);

  @NotNull PgRoutineKind getPgRoutineKind();

  void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind);

  @Nullable String getResultsDefinition();

  void setResultsDefinition(@Nullable String resultsDefinition);

  boolean isReturnsSet();

  void setReturnsSet(boolean returnsSet);

  boolean isSecurityDefiner();

  void setSecurityDefiner(boolean securityDefiner);

  @NotNull PgVolatilityKind getVolatilityKind();

  void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind);

  @Nullable BasicReference getLanguageRef();

  void setLanguageRef(@Nullable BasicReference languageRef);
}
