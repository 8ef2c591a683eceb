/*
 * Shades album grid cells for videos too short to pick. On each bind it resets the shadow overlay
 * to full opacity with a half-black background. It then shows the overlay only for videos whose
 * duration plus 100 ms is below minDuration, the same test DurationCheckValidator applies.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderAnimatorHandler
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone
import com.volcengine.ck.album.R

class ViewHolderSingleHandler(
    itemView: View,
    private val minDuration: Long
) : ViewHolderAnimatorHandler<MediaItem>(itemView),
    IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    override fun handleBind(
        data: MediaItem,
        position: Int,
        state: BaseMediaViewHolder.State
    ) {
        shadowView?.apply {
            alpha = 1f
            setBackgroundResource(R.color.black_50)
            if (data.isVideo) {
                // Example: with minDuration 3000, a 2950 ms video gives 3050, which is not below
                // 3000, so no shadow appears.
                setVisibleOrGone(data.duration + 100 < minDuration)
            } else {
                setVisibleOrGone(false)
            }
        }
    }
}
