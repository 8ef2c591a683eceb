package com.ss.ugc.android.editor.base.theme

import android.view.View
import com.ss.ugc.android.editor.base.functions.FunctionItem

/**
 * The editor's look, as the app configures it: the track panel's and the function bar's settings.
 */
object ThemeStore {

    class TrackUIConfig(
        var showEmptyMainTrack: Boolean = false,
        var canMoveOutOfVideos: Boolean = true,
        var canMoveOutOfMainVideo: Boolean = true,
        var mainTrackLeftMoveIconRes: Int = 0,
        var mainTrackRightMoveIconRes: Int = 0
    )

    /**
     * calculateItemWidth gives the width (px) of each entry for a list (root or not); null keeps
     * the layout's width.
     */
    class FunctionBarViewConfig(
        var calculateItemWidth: ((List<FunctionItem>, Boolean) -> Int?)? = null
    )

    var trackUIConfig = TrackUIConfig()
        @JvmName("trackUIConfigValue") get

    fun getTrackUIConfig(): TrackUIConfig = trackUIConfig

    @JvmStatic
    var functionBarViewConfig = FunctionBarViewConfig()

    /**
     * Gives the clip handle the app's left-handle art, when it set one.
     */
    @JvmStatic
    fun setMainTrackLeftMoveIconRes(view: View?) {
        trackUIConfig.mainTrackLeftMoveIconRes.takeIf { it != 0 }?.let { view?.setBackgroundResource(it) }
    }

    @JvmStatic
    fun setMainTrackRightMoveIconRes(view: View?) {
        trackUIConfig.mainTrackRightMoveIconRes.takeIf { it != 0 }?.let { view?.setBackgroundResource(it) }
    }
}
