package com.ss.ugc.android.editor.components.base.console.view

import android.view.View
import com.ss.ugc.android.editor.components.base.console.PlayViewState

/**
 * Console bar contract. The host gets the view from onCreateView, then pushes enable state, play
 * state and times into it. The id properties name children of that view, and DefaultConsoleBarView
 * returns null for extension and keyframe ids.
 */
interface IConsoleBarView {
    /**
     * Create consoleBarView
     */
    fun onCreateView(): View

    /**
     * @param targetView  current view
     * @param enable to control view state
     */
    fun onViewStateChanged(targetView: View, enable: Boolean)

    /**
     * @param state to control playView state
     */
    fun onPlayViewStateChanged(state: PlayViewState)

    /**
     * Reports keyframe support and presence. DefaultConsoleBarView ignores both values.
     */
    fun updateKeyframeIcon(supportKeyframe:Boolean,hasKeyframe:Boolean)

    /**
     * @param currentPlayTime current playing time
     *
     * default current stringForTime.
     * you can override this method for your own format time
     */
    fun onCurrentPlayTimeChanged(currentPlayTime: Long, maxLimitTimeMills: Long? = null)

    /**
     * @param totalPlayTime total time
     *
     * default current stringForTime.
     * you can override this method for your own format time
     */
    fun onTotalPlayTimeChanged(totalPlayTime: Long, maxLimitTimeMills: Long? = null)

    /**
     * @return play, 播放/暂停视图id
     */
    val playViewId: Int?

    /**
     * @return  undo, 撤销视图id
     */
    val undoViewId: Int?

    /**
     * @return redo, 重做视图id
     */
    val redoViewId: Int?

    val exceedLimitHintViewId : Int?

    /**
     * @return extension view ids. 默认没有
     */
    val extensionViewIds: List<Int>?

    /**
     * @return fullscreen, 全屏视图id
     */
    val fullScreenViewId: Int?

    /**
     * @return keyFrame, 关键帧id
     */
    val keyFrameViewId: Int?
}
