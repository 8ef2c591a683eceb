package com.ss.ugc.android.editor.track.utils

import java.io.File

object IOUtils {
    /** false for a null or empty path */
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
