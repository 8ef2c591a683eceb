/*
 * Declares the playback contract a full-screen preview needs: play, pause, state queries, position
 * and duration, the displayed frame, seeking and release.
 */
package com.ss.ugc.android.editor.components.base.fullscreen

import android.graphics.Bitmap

import com.bytedance.ies.nle.editor_jni.INLEListenerSeek
import com.bytedance.ies.nle.editor_jni.NLESeekFlag

/**
 * By default startSeek does not resume playback afterwards, uses the last-seek flag and takes no
 * listener. getCurrentDisplayImage may return null.
 */
internal interface IFullScreenPreviewController {
    /**
     * 开始播放
     */
    fun startPlay()

    /**
     * 开始暂停
     */
    fun startPause()

    /**
     * 获取当前播放位置
     */
    fun getCurPosition(): Long

    /**
     * 获取视频长度
     */
    fun getDuration(): Long

    /**
     * 当前是否播放
     */
    fun isPlaying(): Boolean

    /**
     * 当前是否暂停
     */
    fun isPaused(): Boolean

    /**
     * 当前是否静默Seek
     */
    fun isSeeking(): Boolean

    /**
     * 获取当前time Stamp位置播放的图片帧
     */
    fun getCurrentDisplayImage(): Bitmap?

    /**
     * 播放器Seek到指定位置，[isAutoPlay]是seek结束后开始播放
     */
    fun startSeek(timeStamp: Long, isAutoPlay: Boolean = false, seekFlag: NLESeekFlag = NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek, listener: INLEListenerSeek? = null)

    /**
     * 释放
     */
    fun onDestroy()
}
