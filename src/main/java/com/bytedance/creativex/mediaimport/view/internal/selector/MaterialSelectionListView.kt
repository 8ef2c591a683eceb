/*
 * Supplies the row views for a selection list of MediaItem by overriding two hooks of
 * BaseMaterialSelectionListView. createSelectorViewHolder inflates one row layout and wraps it,
 * together with its delete area and the content and cancel click callbacks, in a
 * SelectionListViewHolder. bindSelectorViewHolder then hands each item, its position and its state
 * to that holder.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.viewholder.SelectionListViewHolder

open class MaterialSelectionListView(
    context: Context,
    lifecycle: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMaterialSelectionListView.ViewConfigure) -> Unit)? = null
) : BaseMaterialSelectionListView<MediaItem>(
    context,
    lifecycle,
    selectorViewModel,
    root,
    attachToRoot,
    viewConfigureBuilder
) {

    override fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (item: MediaItem, position: Int, state: MaterialSelectedState) -> Unit,
        cancelClickListener: (item: MediaItem, position: Int, state: MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        val selectionItemView = LayoutInflater.from(parent.context).inflate(
            R.layout.tools_media_import_selection_item_view,
            parent,
            false
        )
        // The delete_layout child is passed to the holder separately from the row; findViewById
        // gives null if the inflated layout has no view with that id.
        val deleteLayout = selectionItemView.findViewById<View>(R.id.delete_layout)
        return SelectionListViewHolder(
            selectionItemView,
            deleteLayout,
            contentClickListener,
            cancelClickListener
        )
    }

    override fun bindSelectorViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: MediaItem,
        state: BaseSelectorViewHolder.State
    ) {
        (holder as? SelectionListViewHolder)?.bind(data, position, state)
    }
}
