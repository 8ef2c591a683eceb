package com.ss.ugc.android.editor.track.frame

import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import java.io.File

object FrameLoader {

    @JvmStatic
    fun getFileLastModifiedTime(path: String): Long = File(path).lastModified()

    /** the time (ms) rounded down to its second, so neighbouring requests share a thumbnail */
    @JvmStatic
    fun accurateToSecond(timestamp: Int): Int = timestamp / 1000 * 1000

    /** the file a slot's thumbnails come from (its reversed copy when it plays backwards) */
    @JvmStatic
    fun getFrameLoadPath(slot: NLETrackSlot): String {
        val video = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return slot.mainSegment?.resource?.resourceFile ?: ""
        val reversed = video.reversedAVFile?.resourceFile
        return if (video.rewind && !reversed.isNullOrEmpty()) reversed else video.avFile?.resourceFile ?: ""
    }
}
