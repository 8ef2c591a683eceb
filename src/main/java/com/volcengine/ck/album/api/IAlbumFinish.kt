package com.volcengine.ck.album.api

import android.app.Activity
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.volcengine.ck.album.base.AlbumConfig

/** What the album does with the confirmed selection; made by reflection, so it needs a no-argument constructor. */
interface IAlbumFinish {
    suspend fun finishAction(activity: Activity, mediaList: List<MediaItem>, albumConfig: AlbumConfig)
}
