// Stand-in for the host's PSI tree extensions: the element type of a PSI element.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement.elementType: IElementType?
  get() = node?.elementType
