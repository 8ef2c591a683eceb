/*
 * Declares performance experiment switches as interface methods whose defaults all return off
 * values (false or 0), so an implementation overrides only the switches it enables;
 * PerformanceABGroup exposes whichever implementation it delegates to.
 */
package com.ss.android.ugc.tools.performance

/**
 *  性能相关实验
 */
interface IPerformanceExperimentDepend {

  /**
   * 贴纸面板是否允许使用硬件层
   */
  fun getAllowStickerPanelUseHardwareLayer(): Boolean {
    return false
  }

  /**
   * 降低录制进度回调频率
   */
  fun getReduceRecordProgressCallbackFreq(): Int {
    // Unlike the other switches this one is an Int, and 0 is the only value the default defines.
    return 0
  }

  /**
   * 优化本地道具下载是否开启简易检测模式
   */
  fun getEnableEffectUseSimpleDownloadCheck(): Boolean {
    return false
  }

  /**
   * 优化道具展示埋点
   */
  fun getEnableOptEffectShowMob(): Boolean {
    return false
  }

  /**
   * 关闭贴纸面板第一次出现的时的动画
   */
  fun getDisableRecordStickerPanelFirstShowAnimation(): Boolean {
    return false
  }

  fun getEnableOptLoadingAnim(): Boolean {
    return false
  }

  fun getEnableLazyLoadStickerPanelView(): Boolean {
    return false
  }

  /**
   * 道具面板 Tab V2
   */
  fun getEnableEffectPanelTabV2(): Boolean {
    return false
  }

  /**
   * 优化道具面板滚动流程和展示流程
   */
  fun getEnableOptEffectPanelScroll(): Boolean {
    return false
  }
}
