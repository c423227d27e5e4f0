// Stand-in for the host's type-system lookup: the type system of an element's dialect.
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement

val PsiElement.typeSystem: DasTypeSystemBase
  get() = DasTypeSystemBase()
