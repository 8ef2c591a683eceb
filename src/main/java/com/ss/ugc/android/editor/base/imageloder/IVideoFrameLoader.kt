package com.ss.ugc.android.editor.base.imageloder

import android.graphics.Bitmap

/**
 * Gives the frame of a file at a time (ms); isImage says the file is an image, decoded whole.
 */
interface IVideoFrameLoader {
    fun loadVideoFrame(path: String, timeMs: Long, isImage: Boolean, callback: (Bitmap) -> Unit)
}
