/*
 * Shows a preselected marker on a media cell when state.preselected is true and hides it
 * otherwise, on every bind. The marker is looked up lazily via providePreselectView, which
 * subclasses can override, and Default pairs MediaItem with the default property getter.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone

internal abstract class ViewHolderPreselectHandler<DATA>(
    private val itemView: View
) : IMediaViewHolderBindHandler<DATA, BaseMediaViewHolder.State>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Resolved once on first access and cached, so the provider is not called again for this
     * handler.
     */
    protected val preselectedView: View by lazy {
        providePreselectView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseMediaViewHolder.State) {
        // Passing the flag on every bind keeps the marker correct when the same view is bound to a
        // different item.
        preselectedView.setVisibleOrGone(state.preselected)
    }

    protected open fun providePreselectView(content: View): View =
        content.findViewById(R.id.txt_multi_selected)

    open class Default(itemView: View) : ViewHolderPreselectHandler<MediaItem>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
