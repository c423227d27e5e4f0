// Stand-in for the host's ModelConsts: the "not set" values of names and types.
package com.intellij.database.model;

import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

public final class ModelConsts {
  public static final String NO_NAME = "";
  public static final DasType NO_DAS_TYPE = PropertyConverter.importDasType("", null);

  private ModelConsts() {
  }
}
