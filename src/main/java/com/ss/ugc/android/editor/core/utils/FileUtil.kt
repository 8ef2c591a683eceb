package com.ss.ugc.android.editor.core.utils

import java.io.File

object FileUtil {

    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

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
