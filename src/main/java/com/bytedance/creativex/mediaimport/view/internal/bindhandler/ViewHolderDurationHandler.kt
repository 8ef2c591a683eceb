/*
 * Shows a video's formatted duration on a media cell and hides the duration label for any other
 * item, using isVideo and getFormattedDuration from the property getter. Default and Selection
 * differ only in their state type, and Selection also uses a different label id.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import android.widget.TextView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

abstract class ViewHolderDurationHandler<DATA, STATE>(
    protected val itemView: View
) : IMediaViewHolderBindHandler<DATA, STATE>, IMaterialPropertyGetter<DATA> {

    /**
     * Looked up once through provideDurationView and cached for all later binds.
     */
    protected val durationView: TextView by lazy {
        provideDurationView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: STATE) {
        // Both branches set visibility, so a label made visible by an earlier bind of this view is
        // hidden again when a non-video is bound.
        if (isVideo(data)) {
            durationView.apply {
                visibility = View.VISIBLE
                text = getFormattedDuration(data)
            }
        } else {
            durationView.visibility = View.GONE
        }
    }

    protected open fun provideDurationView(content: View): TextView =
        content.findViewById(R.id.duration_view)

    open class Default(itemView: View) :
        ViewHolderDurationHandler<MediaItem, BaseMediaViewHolder.State>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default

    open class Selection(itemView: View) :
        ViewHolderDurationHandler<MediaItem, BaseSelectorViewHolder.State>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {
        /**
         * Selection layouts use duration_text instead of duration_view.
         */
        override fun provideDurationView(content: View): TextView {
            return content.findViewById(R.id.duration_text)
        }
    }
}
