/*
 * Shows the selected media as a list in the preview screen, built on MaterialSelectionListView.
 * After the base init it watches the updater's selectionChanged pairs, redraws the old and new
 * rows and scrolls to the new row. The updater also supplies each row's selected state, and the
 * list is hidden whenever the selection is empty. Every view holder it creates has any existing
 * thumbnail loader swapped for the default one bound to its item view.
 */
package com.bytedance.creativex.mediaimport.preview.internal.selector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.visibleOrGone
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectionListView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.payloadTrigger
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.SelectionViewHolderThumbnailLoader
import com.bytedance.creativex.mediaimport.view.internal.selector.MaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.viewholder.SelectionListViewHolder

/**
 * 简介 预览选集列表
 */
internal open class PreviewSelectionListView(
    context: Context,
    lifecycle: LifecycleOwner,
    private val selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    private val selectorUpdater: IMaterialSelectorUpdater<MediaItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMaterialSelectionListView.ViewConfigure).() -> Unit)? = null
) : MaterialSelectionListView(context, lifecycle, selectorViewModel, root, attachToRoot, viewConfigureBuilder), IPreviewSelectionListView<MediaItem> {

    /**
     * Reading and writing go straight to visibleOrGone on the content view, so there is no
     * separate stored flag that could drift from the real view state.
     */
    override var visible: Boolean
        get() = contentView.visibleOrGone
        set(value) {
            contentView.visibleOrGone = value
        }

    override fun init() {
        // The base init runs first and the observer is registered after it, so the base setup is
        // done before any selection change is handled.
        super.init()
        initObserver(lifecycle)
    }

    private fun initObserver(lifecycleOwner: LifecycleOwner) {
        // When selectorUpdater is null no observer is registered, and the list never refreshes or
        // scrolls on page changes.
        selectorUpdater?.selectionChanged?.observe(lifecycleOwner) { (from, to) ->
            onSelectionChanged(from, to)
        }
    }

    /**
     * 选中刷新.
     */
    protected open fun onSelectionChanged(from: Int, to: Int) {
        // A negative index means there is no such row. For example, from = -1 and to = 3 redraws
        // and scrolls to row 3 only. Passing payloadTrigger asks the adapter for a partial rebind
        // rather than a full one.
        if (from >= 0) dataAdapter.notifyItemChanged(from, payloadTrigger)
        if (to >= 0) {
            dataAdapter.notifyItemChanged(to, payloadTrigger)
            scrollTo(to)
        }
    }

    override fun getSelectionViewState(data: MediaItem): MaterialSelectedState {
        // Falls back to NON_SELECTED when there is no updater or it returns null for this item.
        return selectorUpdater?.getPageSelectState(data) ?: MaterialSelectedState.NON_SELECTED
    }

    override fun updateSelectorListVisibility(nonSelected: Boolean) {
        // Hides the list when nothing is selected and shows it otherwise.
        visible = !nonSelected
    }

    override fun provideContentView(root: ViewGroup?): View {
        // With attachToRoot set to true and a non-null root, LayoutInflater.inflate returns the
        // root itself rather than the inflated layout's top view.
        return LayoutInflater.from(context).inflate(
            R.layout.tools_media_import_preview_selection_list_view,
            root,
            true
        )
    }

    override fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        val viewHolder = super.createSelectorViewHolder(
            parent,
            viewType,
            contentClickListener,
            cancelClickListener
        )
        ((viewHolder as? SelectionListViewHolder)?.holderBindHandler)?.run {
            // Drops every thumbnail loader the base holder registered before adding the default
            // one, so each holder ends up with a single loader. Holders that are not
            // SelectionListViewHolder are returned unchanged.
            removeHandler { bindHandler ->
                bindHandler is SelectionViewHolderThumbnailLoader<*, *>
            }
            addHandler(SelectionViewHolderThumbnailLoader.Default(viewHolder.itemView))
        }
        return viewHolder
    }
}
