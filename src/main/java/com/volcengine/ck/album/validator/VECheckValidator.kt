/*
 * Rejects videos the editing engine cannot import. Before a visible pick, it asks
 * VEUtils.isCanImport about the file path and shows a not-supported toast on failure.
 */
package com.volcengine.ck.album.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator
import com.ss.android.dalrivio.VEUtils
import com.volcengine.ck.album.R
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.widget.EditorToast

class VECheckValidator : IPreSelectValidator<MediaItem> {
    override suspend fun preCheck(
        incoming: MediaItem,
        selected: List<MediaItem>,
        selectedImage: List<MediaItem>,
        selectedVideo: List<MediaItem>,
        visible: Boolean
    ): Boolean {
        if (!visible) {
            return true
        }
        // Images skip the engine check and pass.
        if (incoming.isVideo) {
            val ret = VEUtils.isCanImport(incoming.path)
            // Any nonzero code counts as failure, and different codes are not told apart.
            if (ret != 0) {
                EditorToast.show(
                    AppSingleton.instance,
                    AppSingleton.instance.getString(R.string.ck_tips_material_not_supported),
                    false
                )
                return false
            }
        }
        return true
    }
}
