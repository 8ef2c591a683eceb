/*
 * Blocks picking a video shorter than minDuration before it joins the selection, and shows the
 * minimum in seconds in a toast.
 */
package com.volcengine.ck.album.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator
import com.volcengine.ck.album.R
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.widget.EditorToast
import java.util.Locale

class DurationCheckValidator(
    private val minDuration: Long
) : IPreSelectValidator<MediaItem> {

    override suspend fun preCheck(
        incoming: MediaItem,
        selected: List<MediaItem>,
        selectedImage: List<MediaItem>,
        selectedVideo: List<MediaItem>,
        visible: Boolean
    ): Boolean {
        // Calls for non-visible items always pass.
        if (!visible) {
            return true
        }

        if (!incoming.isVideo) {
            return true
        }

        // The 100 ms slack matches ViewHolderSingleHandler, so shaded cells are the ones this
        // check rejects. Example: minDuration 3000 appears as 3.0 in the message.
        if (incoming.duration + 100 < minDuration) {
            val minDurationStr = String.format(
                Locale.getDefault(),
                "%.1f",
                minDuration / 1000f
            )
            EditorToast.show(
                AppSingleton.instance,
                AppSingleton.instance.getString(R.string.ck_editor_albumPicker_tips_videoLimitDuration, minDurationStr),
                false
            )
            return false
        }
        return true
    }
}
