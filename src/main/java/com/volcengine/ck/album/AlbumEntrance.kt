/*
 * Launches the local album screen for a result under the caller's request code, and adds the album
 * configuration as an intent extra only when one is given.
 */
package com.volcengine.ck.album

import android.app.Activity
import android.content.Intent
import com.volcengine.ck.album.base.AlbumConfig

object AlbumEntrance {

    fun startChooseMedia(activity: Activity, requestCode: Int, albumConfig: AlbumConfig? = null) {
        val intent = Intent(activity, LocalAlbumActivity::class.java).apply {
            albumConfig?.let {
                putExtra("album_config_key", it)
            }
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
