/*
 * Drives a media cell's selection indicator from the bound selection state. handleBind hands the
 * indicator and the selected flag to mediaListItemChangeSelectedStateArbiter, then calls
 * onSelected with the selection index or onUnSelected, and subclasses change only those hooks.
 * Default just swaps the indicator background, Indexed also shows a one-based order number, and
 * Duplicated toggles a separate multi-select view instead. The indicator is looked up lazily
 * through provideIndicatorView, so an override decides which view is used.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import android.widget.TextView

import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.util.mediaListItemChangeSelectedStateArbiter
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

abstract class ViewHolderSelectedHandler<DATA>(protected val itemView: View) :
    IMediaViewHolderBindHandler<DATA, BaseMediaViewHolder.State>, IMaterialPropertyGetter<DATA> {
    /**
     * Resolved on first access, which is the first handleBind, or construction time for
     * Duplicated.
     */
    protected val indicatorText: TextView by lazy {
        provideIndicatorView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseMediaViewHolder.State) {
        mediaListItemChangeSelectedStateArbiter(indicatorText, state.selectedState.isSelected)
        if (state.selectedState.isSelected) {
            onSelected(state.selectionIndex)
        } else {
            onUnSelected()
        }
    }

    //选中
    protected open fun onSelected(selection: Int) {
        indicatorText.setBackgroundResource(R.drawable.tools_media_import_ic_media_selected)
    }

    //未选中
    protected open fun onUnSelected() {
        indicatorText.setBackgroundResource(R.drawable.tools_media_import_bg_image_select)
    }

    protected open fun provideIndicatorView(content: View): TextView {
        return content.findViewById(R.id.image_select_indicator)
    }

    // 无序
    open class Default(itemView: View) : ViewHolderSelectedHandler<MediaItem>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default

    // 有序
    open class Indexed(itemView: View) : Default(itemView = itemView) {
        override fun onSelected(selection: Int) {
            indicatorText.setBackgroundResource(R.drawable.tools_media_import_bg_image_selected)
            // A negative index keeps whatever text was there; index 0 is shown as "1", 2 as "3".
            if (selection >= 0) {
                indicatorText.text = (selection + 1).toString()
            }
        }

        override fun onUnSelected() {
            super.onUnSelected()
            // Clears the number so a recycled cell does not keep the order of its previous item.
            indicatorText.text = ""
        }
    }

    /**
     * Both hooks are overridden without calling super, so the indicator keeps the gray icon set in
     * init and only multiSelectView's visibility follows the selection.
     */
    open class Duplicated(itemView: View) : Default(itemView = itemView) {
        protected val multiSelectView: View by lazy {
            provideMultiSelectView(itemView)
        }
        init {
            // Reading indicatorText here forces the lazy lookup during construction, so itemView
            // must already contain the indicator view.
            indicatorText.setBackgroundResource(R.drawable.tools_media_import_icon_media_multi_select_gray)
        }

        override fun onUnSelected() {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            multiSelectView.visibility = View.GONE
        }

        override fun onSelected(selection: Int) {
            multiSelectView.visibility = View.VISIBLE
        }

        protected open fun provideMultiSelectView(content: View): View {
            return content.findViewById(R.id.txt_multi_selected)
        }
    }

}
