/*
 * Holds the experiment implementation, which defaults to one with every switch off.
 */
package com.ss.android.ugc.tools.performance

object PerformanceExperimentDependWrapper {

  internal var depend: IPerformanceExperimentDepend = object : IPerformanceExperimentDepend {}

  /**
   * Run before PerformanceABGroup is first used, because its delegate is captured once when that
   * object initializes.
   */
  fun inject(depend: IPerformanceExperimentDepend) {
    this.depend = depend
  }
}
