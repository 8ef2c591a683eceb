package com.ss.ugc.android.editor.components.cover

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentImage
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.preview.ext.getVETrackType

/**
 * The cover screen's work on the model's cover: the cover type (a frame of the video, or an
 * imported image kept as the cover's "video" track), the cover's text stickers, reset, save, and
 * exit, which puts the cover back as it was when the screen opened unless it was saved.
 */
class VideoCoverViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * Set once a restored draft's stickers were loaded into the preview.
     */
    var isStickerLoaded = false

    private var saved = false

    // A model without a cover gets one here; the screen is open, so it is on.
    private val cover: NLEVideoFrameModel
        get() = nleEditorContext.getNLEModel().let { model ->
            model.cover ?: NLEVideoFrameModel().also { it.enable = true; model.cover = it }
        }

    private val coverAtOpen: NLENode = cover.deepClone(false)

    /**
     * The cover's texts are shown wherever the cover frame is: each spans the whole video.
     */
    fun updateTextStickersDuration() {
        val duration = nleEditorContext.getNLEModel().maxTargetEnd
        cover.tracks.filter { it.trackType == NLETrackType.STICKER }.flatMap { it.slots }.forEach {
            it.startTime = 0
            it.endTime = duration
        }
    }

    fun hasImageCover(): Boolean = imageTrack()?.slots?.isNotEmpty() == true

    /**
     * VIDEO_FRAME makes the cover a frame of the video (no cover material); IMAGE makes the image
     * cover the cover material, whose type the editor hands back when the screen opens again.
     */
    fun updateCoverType(type: String) {
        val image = imageTrack()?.sortedSlots?.firstOrNull()?.mainSegment?.resource?.resourceFile
        cover.coverMaterial = if (type == "IMAGE" && image != null) {
            NLESegmentImage().apply {
                resource = NLEResourceNode().apply {
                    resourceFile = image
                    resourceType = NLEResType.IMAGE
                }
            }
        } else {
            null
        }
    }

    /**
     * The cover back to the video's first frame: no image, no texts.
     */
    fun resetCoverModel() {
        cover.videoFrameTime = 0
        cover.coverMaterial = null
        cover.clearTrack()
        nleEditorContext.done()
    }

    fun saveCoverModel() {
        saved = true
        nleEditorContext.done()
    }

    fun exit() {
        if (!saved) coverAtOpen.cloneToNode(cover, false)
    }

    private fun imageTrack() = cover.tracks.firstOrNull { it.getVETrackType() == "video" }
}
