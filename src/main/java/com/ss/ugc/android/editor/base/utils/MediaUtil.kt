package com.ss.ugc.android.editor.base.utils

import com.ss.ugc.android.editor.core.publicUtils.VideoMetaDataInfo
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil as CoreMediaUtil

/**
 * Media file facts for the editor's panels, as the core's MediaUtil reads them.
 */
object MediaUtil {
    @JvmStatic
    fun getRealVideoMetaDataInfo(path: String): VideoMetaDataInfo = CoreMediaUtil.getRealVideoMetaDataInfo(path)
}
