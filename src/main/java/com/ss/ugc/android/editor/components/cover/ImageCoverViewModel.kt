/*
 * Writes and reads the image cover of the editor's model. addImageCover copies the path and four
 * crop corners into an ImageCoverParam and imports it through the editor at CommitLevel.DONE.
 * getImageCover follows cover, first video track, first sorted slot and main segment to the
 * resource file path, and returns an empty string when any link is missing.
 */
package com.ss.ugc.android.editor.components.cover

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ImageCoverInfo
import com.ss.ugc.android.editor.core.api.params.ImageCoverParam
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVETrackType

class ImageCoverViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    fun addImageCover(imageCover: ImageCoverInfo) {
        val imageCoverParam = ImageCoverParam(
            path = imageCover.path,
            cropLeftTop = imageCover.cropLeftTop,
            cropRightTop = imageCover.cropRightTop,
            cropLeftBottom = imageCover.cropLeftBottom,
            cropRightBottom = imageCover.cropRightBottom,
        )
        nleEditorContext.editor.importImageCover(imageCoverParam, CommitLevel.DONE)
    }

    fun getImageCover(): String {
        return nleEditorContext.getNLEModel().cover?.let {
            // Only tracks whose VE type is "video" count; the first non-null one is taken.
            val nleTrack = it.tracks?.filter { it.getVETrackType() == "video" }?.firstOrNull { it != null }
            nleTrack?.let {
                val nleSlot = it.sortedSlots?.firstOrNull { it != null }
                nleSlot?.let {
                    it.mainSegment?.resource?.resourceFile?.let {
                        // Non-local return out of getImageCover; if any step is null the let chain
                        // yields null and the elvis supplies "".
                        return it
                    }
                }
            }
        } ?: ""
    }
}
