package com.ss.android.ugc.tools.performance

/**
 *  性能相关实验
 */
object PerformanceABGroup : IPerformanceExperimentDepend by PerformanceExperimentDependWrapper.depend
