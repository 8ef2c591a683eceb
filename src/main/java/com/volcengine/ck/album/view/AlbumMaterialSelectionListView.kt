/*
 * Renders the strip of media that are already selected. BaseMaterialSelectionListView works from
 * the selector view model and calls back here to inflate the strip, create each item's holder and
 * bind it. Each holder receives the item view, its delete view and both callbacks, so a tap on the
 * content and a tap on delete reach the base class through separate listeners.
 */
package com.volcengine.ck.album.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.viewholder.SelectionListViewHolder
import com.volcengine.ck.album.R
import com.volcengine.ck.album.holder.AlbumBottomSelectionListViewHolder

// 相册已选素材列表条
internal class AlbumMaterialSelectionListView(
    context: Context,
    lifecycle: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: (BaseMaterialSelectionListView.ViewConfigure.() -> Unit)? = null
) : BaseMaterialSelectionListView<MediaItem>(
    context, lifecycle, selectorViewModel, root, attachToRoot, viewConfigureBuilder
) {
    /**
     * Each cell comes from the preview selection layout. The view with id delete_layout is looked
     * up as an ImageView and passed as the cancel target, next to the content-click and cancel
     * listeners.
     */
    override fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.album_import_preview_selection_item_view,
            parent,
            false
        )
        return AlbumBottomSelectionListViewHolder(
            itemView, itemView.findViewById<ImageView>(R.id.delete_layout), contentClickListener, cancelClickListener
        )
    }

    /**
     * Binding only happens when the holder is a SelectionListViewHolder. Any other holder is left
     * unbound because of the safe cast.
     */
    override fun bindSelectorViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: MediaItem,
        state: BaseSelectorViewHolder.State
    ) {
        (holder as? SelectionListViewHolder)?.bind(data, position, state)
    }

    /**
     * Unlike the cell inflation above, attachToRoot is true here. With a non-null root,
     * LayoutInflater returns root itself rather than the inflated layout; with a null root, it
     * returns the layout.
     */
    override fun provideContentView(root: ViewGroup?): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.album_import_selection_list_view, root, true)
    }
}
