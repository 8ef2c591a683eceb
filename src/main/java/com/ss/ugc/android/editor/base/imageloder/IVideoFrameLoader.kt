package com.ss.ugc.android.editor.base.imageloder

import android.graphics.Bitmap

/**
 * Gives the frame of a video at a time (ms); isKeyFrame asks for the nearest key frame only.
 */
interface IVideoFrameLoader {
    fun loadVideoFrame(path: String, timeMs: Long, isKeyFrame: Boolean, callback: (Bitmap) -> Unit)
}
