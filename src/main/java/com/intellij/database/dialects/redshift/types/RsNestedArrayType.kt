/*
 * Array type classed as "array" that wraps any DAS type as its component. Instances come only from
 * of, which reuses one shared instance for an unknown component, and transform rebuilds through of
 * so that reuse holds.
 */
package com.intellij.database.dialects.redshift.types

import com.intellij.database.types.AngularStyleSimpleGenericType
import com.intellij.database.types.DasArrayType
import com.intellij.database.types.DasSimpleTypeClass
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import java.util.function.Function
import kotlin.jvm.JvmStatic

class RsNestedArrayType private constructor(innerType: DasType) : AngularStyleSimpleGenericType(innerType), DasArrayType {
  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override fun getComponentType(): DasType = innerType

  override fun transform(transformer: Function<DasType, DasType>): DasType {
    // The result goes back through of, so mapping to UNKNOWN gives the shared instance.
    return RsNestedArrayType.of(transformer.apply(innerType))
  }

  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("array")
    /**
     * Shared instance for an unknown component.
     */
    private val DEFAULT = RsNestedArrayType(DasTypeSystemBase.UNKNOWN)

    @JvmStatic
    fun of(innerType: DasType): RsNestedArrayType = if (innerType == DasTypeSystemBase.UNKNOWN) DEFAULT else RsNestedArrayType(innerType)
  }
}
