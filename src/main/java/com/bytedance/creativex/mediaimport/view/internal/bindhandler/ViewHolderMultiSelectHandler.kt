/*
 * Shows or hides a cell's multi-select indicator on each bind, following state.supportMultiSelect.
 * The indicator is found lazily through an overridable provider, and Default binds MediaItem with
 * the default property getter.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone

internal abstract class ViewHolderMultiSelectHandler<DATA>(
    private val itemView: View
) : IMediaViewHolderBindHandler<DATA, BaseMediaViewHolder.State>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Found on first use via provideMultiSelectView and reused afterwards; subclasses change the
     * looked-up view by overriding that method.
     */
    protected val selectorRoot: View by lazy {
        provideMultiSelectView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseMediaViewHolder.State) {
        // Data and position are ignored, so the indicator's visibility follows the state flag
        // alone and is reapplied on every bind.
        selectorRoot.setVisibleOrGone(state.supportMultiSelect)
    }

    protected open fun provideMultiSelectView(content: View): View =
        content.findViewById<View>(R.id.fl_image_select_indicator)

    open class Default(itemView: View) : ViewHolderMultiSelectHandler<MediaItem>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
