/*
 * Opens the album picker for a single video or image with request code 10000, naming
 * DuetAlbumFinishImpl as the finish handler class.
 */
package com.dalrivio.verecorder.record.utils

import android.app.Activity
import com.volcengine.ck.album.AlbumEntrance
import com.volcengine.ck.album.base.AlbumConfig

object DuetUtils {
    private const val REQUEST_ALBUM = 10000
    fun startDuet(activity: Activity){
        AlbumEntrance.startChooseMedia(activity, REQUEST_ALBUM, AlbumConfig(videoEnable = true, imageEnable = true,
            singleSelect = true,
            finishClazz = DuetAlbumFinishImpl::class.java))
    }
}
