/*
 * Owns one thumbnail cache and one fluency flag for the panel's tracks, and runs the cache's
 * loading in viewModelScope so it stops when the ViewModel is cleared; the methods pass straight
 * through.
 */
package com.ss.ugc.android.editor.track.viewmodels

import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelChildren
import com.ss.ugc.android.editor.track.frame.FrameRequest
import com.ss.ugc.android.editor.track.frame.VideoFluencyHelper
import com.ss.ugc.android.editor.track.frame.VideoFrameCache
import com.ss.ugc.android.editor.track.widget.TrackConfig

/**
 * The track panel's thumbnails, shared by its tracks for the activity's life.
 */
class FrameCacheViewModel : ViewModel() {

    val fluencyHelper = VideoFluencyHelper()

    /**
     * viewModelScope runs on the main dispatcher, so consumers are told there; the callback keeps
     * the fluency flag true while a load runs.
     */
    val frameCache = VideoFrameCache(
        viewModelScope.coroutineContext,
        Size(TrackConfig.THUMB_WIDTH, TrackConfig.THUMB_HEIGHT)
    ) { running -> fluencyHelper.isVEFrameTaskExecuting = running }

    fun addFrameRequest(request: FrameRequest) = frameCache.addFrameRequest(request)

    fun refreshFrameCache(onlyRefreshFile: Boolean = false) = frameCache.refresh(onlyRefreshFile)

    fun getFrameBitmap(path: String, timestamp: Int, lastModify: Long): Bitmap? =
        frameCache.mainThreadGet(path, timestamp, lastModify)

    /** stops the thumbnail loads under way; later refreshes load again */
    fun releaseJob() = viewModelScope.coroutineContext.cancelChildren()
}
