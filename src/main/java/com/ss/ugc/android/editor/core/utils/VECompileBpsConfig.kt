package com.ss.ugc.android.editor.core.utils

/**
 * Export bit rates (bits per second) per resolution, used to estimate the exported file's size.
 */
object VECompileBpsConfig {
    @JvmStatic fun getBpsFor540p() = 4 * 1024 * 1024
    @JvmStatic fun getBpsFor720p() = 6 * 1024 * 1024
    @JvmStatic fun getBpsFor1080p() = 12 * 1024 * 1024
    @JvmStatic fun getBpsFor2K() = 24 * 1024 * 1024
}
