/*
 * Launches a frame-crop screen for a video slot and applies what it returns. startCrop packs the
 * segment's source path, size, duration, clip range and current playback second into an Intent. If
 * the segment already has a crop, it also adds the four corner points and the transform values
 * saved on the slot. processCropResult takes the returned corners and transform values and writes
 * the transform values back as slot extras under the keys startCrop reads. It then commits the
 * crop to the editor, so the next session starts from the last result.
 */
package com.ss.ugc.android.editor.components.videocrop

import android.content.Intent
import android.graphics.PointF
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.components.base.api.IVideoCropService
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.CropParam
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.setSlotExtra
import java.util.concurrent.TimeUnit

class VideoCropService : IVideoCropService {

    /**
     * The crop activity's result comes back tagged with this code.
     */
    private val requestCode: Int = 3004

    override fun startCrop(activity: FragmentActivity, slot: NLETrackSlot) {
        val intent = Intent()
        intent.setClass(activity, VideoFrameCropActivity::class.java)
        val nleVideoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        intent.putExtra("segmentId", nleVideoSegment.id.toString())
        intent.putExtra("mediaType", nleVideoSegment.type.swigValue())
        intent.putExtra("videoPath", slot.mainSegment.resource.resourceFile)
        intent.putExtra("videoWidth", slot.mainSegment.resource.width.toInt())
        intent.putExtra("videoHeight", slot.mainSegment.resource.height.toInt())
        // Milliseconds are truncated to whole seconds, so 2999 ms becomes 2.
        intent.putExtra(
            "videoSourceDuration",
            TimeUnit.MILLISECONDS.toSeconds(slot.mainSegment.resource.duration).toInt()
        )
        intent.putExtra("sourceTimeRangeStart", nleVideoSegment.timeClipStart)
        intent.putExtra("sourceTimeRangeEnd", nleVideoSegment.timeClipEnd)
        // Falls back to 0 when the context holds no playback position.
        val position =
            ContextProvider.get(activity).getVariable<Long>(
                "video_position_event"
            ) ?: 0L
        intent.putExtra("currentPlayTime", TimeUnit.MILLISECONDS.toSeconds(position).toInt())
        intent.putExtra("cropRatio", "free")
        // Without an existing crop, none of the corner or transform keys are put, and the crop
        // screen gets only the base video data.
        if (nleVideoSegment.crop != null) {
            val nleCrop = nleVideoSegment.crop
            // Corners map left-top to xLeft/yUpper and right-bottom to xRight/yLower; the other
            // two corners use their own fields.
            intent.putExtra("cropLeftTop", PointF(nleCrop.xLeft, nleCrop.yUpper))
            intent.putExtra("cropLeftBottom", PointF(nleCrop.xLeftLower, nleCrop.yLeftLower))
            intent.putExtra("cropRightTop", PointF(nleCrop.xRightUpper, nleCrop.yRightUpper))
            intent.putExtra("cropRightBottom", PointF(nleCrop.xRight, nleCrop.yLower))
            // The extras are the strings saved by processCropResult; toFloatOrNull turns missing
            // or non-numeric values into null.
            intent.putExtra(
                "cropFrameTranslateX",
                slot.getExtra("crop_transX")?.toFloatOrNull()
            )
            intent.putExtra(
                "cropTranslateY",
                slot.getExtra("crop_transY")?.toFloatOrNull()
            )
            intent.putExtra("cropFrameScale", slot.getExtra("crop_scale")?.toFloatOrNull())
            intent.putExtra(
                "cropFrameRotateAngle",
                slot.getExtra("crop_degree").toFloatOrNull()
            )
        }
        activity.startActivityForResult(intent, requestCode)
    }

    override fun processCropResult(activity: FragmentActivity, data: Intent) {
        val leftTop = data.getParcelableExtra<PointF>("leftTop")
        val rightTop = data.getParcelableExtra<PointF>("rightTop")
        val leftBottom = data.getParcelableExtra<PointF>("leftBottom")
        val rightBottom = data.getParcelableExtra<PointF>("rightBottom")
        // Defaults give an identity transform (scale 1, angle 0, no translation) when a key is
        // absent.
        val cropFrameScale = data.getFloatExtra("crop_scale", 1f)
        val cropFrameRotateAngle = data.getFloatExtra("crop_rotate_angle", 0f)
        val cropFrameTranslateX = data.getFloatExtra("crop_translate_x", 0f)
        val cropTranslateY = data.getFloatExtra("crop_translate_y", 0f)
        val ctx = ContextProvider.get(activity)
        // These keys match the getExtra lookups in startCrop, which lets a later crop session
        // restore the frame's position.
        setSlotExtra(ctx, "crop_scale", cropFrameScale.toString())
        setSlotExtra(ctx, "crop_degree", cropFrameRotateAngle.toString())
        setSlotExtra(ctx, "crop_transX", cropFrameTranslateX.toString())
        setSlotExtra(ctx, "crop_transY", cropTranslateY.toString())

        // Corners are passed in left-top, right-top, left-bottom, right-bottom order.
        ctx.editor.crop(CropParam(leftTop, rightTop, leftBottom, rightBottom), CommitLevel.DONE)
    }
}
