// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMediaRuntimeImplPublic
// (no registry serves it): the session's runtime switches over NLEMediaRuntimeController. Nothing is rendered
// here: the shown image is the main track's video frame under the player's clock, read from its file by the
// platform MediaMetadataRetriever (nothing drawn over it); a single slot's processed image is its clip's first frame,
// scaled to the size asked.
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.NLEMediaRuntimeController
import com.bytedance.ies.nle.editor_jni.NLESegmentAV
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEMediaRuntimeImplPublic(private val surfaceView: SurfaceView?) : NLEBaseComponent(), INLEMediaRuntime {
    private val controller: NLEMediaRuntimeController by lazy { nleEditorPublic.mediaRuntimeApi }

    override fun lockSeekVideoClip(slotUUID: String?): Int = controller.lockSeekVideoClip(slotUUID)

    override fun unlockSeekVideoClip(): Int = controller.unlockSeekVideoClip()

    override fun setBackgroundColor(color: Int) {
        controller.setBackgroundColor(color)
    }

    override fun setFilterEnable(filterId: String?, enable: Boolean, refresh: Boolean): Int =
        controller.setFilterEnable(filterId, enable, refresh)

    override fun getCurrDisplayImage(): Bitmap? {
        val position = nleEditorPublic.playerApi.currentPosition
        val slot = nleEditorPublic.dataSource?.mainTrack?.sortedSlots?.lastOrNull { it.startTime <= position } ?: return null
        val segment = NLESegmentAV.dynamicCast(slot.mainSegment) ?: return null
        val path = segment.avFile?.resourceFile ?: return null
        return frame(path, segment.timeClipStart + ((position - slot.startTime) * segment.absSpeed).toLong())
    }

    private fun frame(path: String, timeUs: Long): Bitmap? = runCatching {
        MediaMetadataRetriever().run { try { setDataSource(path); getFrameAtTime(timeUs) } finally { release() } }
    }.getOrNull()

    override fun getSingleSlotProcessedImage(slotUUID: String?, width: Int, height: Int): Bitmap? {
        val slot = nleEditorPublic.dataSource?.tracks?.flatMap { it.slots }?.firstOrNull { it.uuid == slotUUID } ?: return null
        val segment = NLESegmentAV.dynamicCast(slot.mainSegment) ?: return null
        val frame = frame(segment.avFile?.resourceFile ?: return null, segment.timeClipStart) ?: return null
        return if (width > 0 && height > 0) Bitmap.createScaledBitmap(frame, width, height, true) else frame
    }
}
