// Stand-in for the host's IntroStep: one step of an introspection, run in the order of its number; a step given
// object kinds runs in a fragment introspection only for a fragment of one of those kinds.
package com.intellij.database.dialects.postgresbase.introspector

import com.intellij.database.model.ObjectKind

class IntroStep(val order: Int, val kinds: Set<ObjectKind>?, val action: Runnable) {
  companion object {
    /** Runs the steps by their order (those of equal order as listed); with a fragment kind, only the steps for it. */
    @JvmStatic
    fun run(steps: List<IntroStep>, fragmentKind: ObjectKind?) {
      for (step in steps.sortedBy { it.order }) {
        if (fragmentKind == null || step.kinds == null || fragmentKind in step.kinds) step.action.run()
      }
    }
  }
}

fun List<IntroStep>.add(order: Int, step: Runnable): List<IntroStep> = this + IntroStep(order, null, step)

fun add(steps: List<IntroStep>, order: Int, kinds: Set<ObjectKind>, step: Runnable): List<IntroStep> = steps + IntroStep(order, kinds, step)

/** What an introspection step is told: what it should do for the others (detect dropped objects, load new ones). */
class IntroModeCtx(val guidanceForOthers: Guidance) {
  class Guidance(val detectDropped: Boolean, val loadNew: Boolean)
}
