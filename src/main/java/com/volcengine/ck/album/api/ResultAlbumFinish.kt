package com.volcengine.ck.album.api

import android.app.Activity
import android.content.Intent
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.volcengine.ck.album.base.AlbumConfig

/**
 * The finish action of a default [AlbumConfig]: hands the selection back to the caller's
 * onActivityResult, under the key the editor reads, and closes the album.
 */
class ResultAlbumFinish : IAlbumFinish {
    override suspend fun finishAction(activity: Activity, mediaList: List<MediaItem>, albumConfig: AlbumConfig) {
        activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(KEY_SELECTED_MEDIA_LIST, ArrayList(mediaList)))
        activity.finish()
    }

    companion object {
        const val KEY_SELECTED_MEDIA_LIST = "album_page_selected_media_list"
    }
}
