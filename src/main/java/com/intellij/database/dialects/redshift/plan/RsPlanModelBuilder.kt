/*
 * Reports raw plan data as available and returns it as dumped text.
 */
package com.intellij.database.dialects.redshift.plan

import com.intellij.database.dialects.postgresbase.plan.PgBasePlanModelBuilder
import com.intellij.database.dialects.postgresbase.plan.PgBaseRawPlanData

class RsPlanModelBuilder : PgBasePlanModelBuilder() {
  override fun hasRawData(): Boolean = true

  /**
   * Requires myData to be PgBaseRawPlanData.
   */
  override fun getRawData(): String = (myData as PgBaseRawPlanData).dump()
}
