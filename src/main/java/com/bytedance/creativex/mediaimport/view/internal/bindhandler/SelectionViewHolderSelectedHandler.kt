/*
 * A bind handler that shows or hides a selection border on each bind, driven by the state's
 * selectionViewState rather than the data's own selected state. Subclasses may supply a different
 * border view.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import androidx.annotation.CallSuper
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone

abstract class SelectionViewHolderSelectedHandler<DATA>(protected val itemView: View) :
    IMediaViewHolderBindHandler<DATA, BaseSelectorViewHolder.State>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Lazy, so the view lookup runs on first use, after construction, and an overriding
     * provideBorderView is the one called.
     */
    protected val borderView: View by lazy {
        provideBorderView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseSelectorViewHolder.State) {
        borderView.setVisibleOrGone(state.selectionViewState.isSelected)
    }

    /**
     * Overrides must call super; the default finds the view by R.id.selection_border_view.
     */
    @CallSuper
    protected open fun provideBorderView(content: View): View =
        content.findViewById<View>(R.id.selection_border_view)

    /**
     * Binds MediaItem and takes its property getters from IMaterialPropertyGetter.Default.
     */
    open class Default(itemView: View) :
        SelectionViewHolderSelectedHandler<MediaItem>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
