/*
 * Adapts VideoFrameUtil to IVideoFrameLoader by forwarding the path, timestamp and image flag,
 * then passing each resulting bitmap to onCompleted.
 */
package com.ss.ugc.android.editor.main.ui.main

import android.graphics.Bitmap
import com.ss.ugc.android.editor.base.imageloder.IVideoFrameLoader
import com.ss.ugc.android.editor.track.utils.VideoFrameUtil

class CKEditorFragmentVideoFrameLoader : IVideoFrameLoader {
    override fun loadVideoFrame(
        selectedSlotPath: String,
        timeStamp: Long,
        isImage: Boolean,
        onCompleted: (Bitmap) -> Unit
    ) {
        VideoFrameUtil.getVideoFrame(selectedSlotPath, timeStamp, isImage) {
            onCompleted(it)
        }
    }
}
