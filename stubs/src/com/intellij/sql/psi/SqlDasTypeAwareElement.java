// Stand-in for the host's SqlDasTypeAwareElement: a PSI element with a database type.
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface SqlDasTypeAwareElement extends PsiElement {
  @Nullable DasType getDasType();
}
