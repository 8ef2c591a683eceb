package com.ss.android.ugc.tools.utils

import android.os.Build

object FileAdapterUtils {
    /** From Android Q on, media files are reached through content uris instead of paths. */
    @JvmStatic
    fun needAdapterAndroidR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isMediaUriPath(path: String?): Boolean = path?.startsWith("content://") == true
}
