package com.ss.ugc.android.editor.core.utils

import java.io.File
import java.util.Locale

object FileUtil {

    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * A time in milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    @JvmStatic
    fun stringForTime(timeMs: Long): String {
        val totalSeconds = timeMs.coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun stringForTime(timeMs: Int): String = stringForTime(timeMs.toLong())

    /**
     * Creates the directory and its parents; a null or empty path does nothing.
     */
    @JvmStatic
    fun makeDir(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }
}
