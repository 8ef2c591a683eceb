/*
 * Implements the cover service: starts the cover activity and turns a picked image into a cropped
 * cover. editCoverImage reads the ratio and resolution from the editor context and opens a crop
 * editor sized to that target. When editing ends, it builds an ImageCoverInfo from the returned
 * crop bounds and stores it in the editor context under "image_cover_info_event", the key
 * VideoCoverFragment observes.
 */
package com.ss.ugc.android.editor.components.cover

import android.graphics.PointF
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.ss.ugc.android.editor.components.base.api.IVideoCoverService
import com.ss.ugc.android.editor.components.cover.imageCover.CutSameData
import com.ss.ugc.android.editor.components.cover.utils.Crop
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.params.ImageCoverInfo
import com.ss.ugc.android.editor.core.api.params.Resolution
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog

class VideoCoverService : IVideoCoverService {
    override fun startVideoCoverActivity(editor: NLEEditor, activity: FragmentActivity, type: String) {
        VideoCoverActivity.startActivity(activity, editor, type, 0)
    }

    companion object {
        /**
         * Resolution used when the editor context holds no "change_resolution_event" value.
         */
        const val DEFAULT_RESOLUTION = 720
    }

    override fun editCoverImage(activity: FragmentActivity, imagePath: String, replace: Boolean) {
        // Skips opening the editor for an activity that is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Gives each call its own "cover-<id>" tag for the edit session.
        val id = SystemClock.uptimeMillis()
        // Throws if no editor context is registered for the activity.
        val editorContext = ContextProvider.get(activity)!!
        // Defaults the ratio to 0.5625f when none is stored.
        val ratio = editorContext.getVariable<Float>("change_ratio_event") ?: 0.5625f
        val resolution = editorContext.getVariable("change_resolution_event", DEFAULT_RESOLUTION)
        val targetResolution = Resolution(resolution, ratio)

        val cutSameData = CutSameData(
            path = imagePath,
            targetWidth = targetResolution.width,
            targetHeight = targetResolution.height,
            mediaType = 1
        )
        val resultCallback = object : CutSameEditActivity.Callback {
            override fun onEditEnd(data: CutSameData?) {
                // A null result means editing ended without crop data, so nothing is posted.
                if (data == null) {
                    DLog.d("imageCover----cover_album_pic_add  null")
                    return
                }
                // Builds an axis-aligned rectangle from two corners; LU=(0.1,0.2) and RD=(0.9,0.8)
                // give corners (0.1,0.2), (0.9,0.2), (0.1,0.8), (0.9,0.8).
                val imageCoverInfo = ImageCoverInfo(
                    imagePath,
                    PointF(data.veTranslateLUX, data.veTranslateLUY),
                    PointF(data.veTranslateRDX, data.veTranslateLUY),
                    PointF(data.veTranslateLUX, data.veTranslateRDY),
                    PointF(data.veTranslateRDX, data.veTranslateRDY)
                )
                DLog.d("imageCover----${
                    Crop.create(imageCoverInfo.cropLeftTop, imageCoverInfo.cropRightTop, imageCoverInfo.cropLeftBottom, imageCoverInfo.cropRightBottom).toFloatArray().toList()}"
                )
                // Storing this value is what triggers the image cover observer in
                // VideoCoverFragment.
                setVariable(editorContext, "image_cover_info_event", imageCoverInfo)
            }
        }
        CutSameEditActivity.startEdit(activity, cutSameData, "cover", "cover-$id", resultCallback)
    }

}
