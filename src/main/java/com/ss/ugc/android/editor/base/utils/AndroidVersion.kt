package com.ss.ugc.android.editor.base.utils

import android.os.Build

/**
 * Helper class to check the version of Android system during run-time.
 */
object AndroidVersion {
  /**
   * Read from the running device on each access; Q is API 29.
   */
  @JvmStatic
  val isAtLeastQ: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

  /**
   * R is API 30.
   */
  @JvmStatic
  val isAtLeastR: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
