/*
 * Provides a selection list view for MediaItem data that inflates a fixed item layout for each row
 * and uses that layout's delete area as the cancel target. It overrides the base list view's hooks
 * for creating holders, building per-row state and binding. Each row's state is repacked into
 * TemplateSelectorViewHolderState, which takes its partial-load flag from the argument. The
 * data-source and bind-handler overrides only pass through to the base class, so subclasses can
 * replace them.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.viewholder.SelectionListViewHolder

open class TemplateMaterialSelectionListView(
    context: Context,
    lifecycle: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMaterialSelectionListView.ViewConfigure) -> Unit)? = null
) : BaseMaterialSelectionListView<MediaItem>(
    context, lifecycle, selectorViewModel, root, attachToRoot, viewConfigureBuilder
) {
    /**
     * Returns the base class's data source unchanged, so this class shows the same list as its
     * parent unless a subclass overrides it.
     */
    override fun provideListDataSource(): LiveData<List<MediaItem>>? {
        return super.provideListDataSource()
    }

    override fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attaching to the RecyclerView.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.tools_media_import_selection_item_view, parent, false)
        // The delete_layout view becomes the cancel target, so a tap there goes to
        // cancelClickListener rather than contentClickListener.
        val cancelView = itemView.findViewById<View>(R.id.delete_layout)
        return TemplateSelectionListViewHolder(itemView, cancelView, contentClickListener, cancelClickListener)
    }

    /**
     * The safe cast means a holder that is not a SelectionListViewHolder is skipped silently and
     * shows stale content rather than crashing.
     */
    override fun bindSelectorViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: MediaItem,
        state: BaseSelectorViewHolder.State
    ) {
        (holder as? SelectionListViewHolder)?.bind(data, position, state)
    }

    override fun getViewHolderState(data: MediaItem, position: Int, isPartLoad: Boolean): BaseSelectorViewHolder.State {
        // The base state supplies the two selection states, while isPartLoad is taken directly
        // from this call's argument rather than from the base result.
        val state = super.getViewHolderState(data, position, isPartLoad)
        return TemplateSelectorViewHolderState(
            state.selectionViewState,
            state.dataSelectedState,
            isPartLoad = isPartLoad
        )
    }

    /**
     * Adds no behaviour of its own, since its bind handler is the parent's, but it is open so
     * subclasses can supply a different handler.
     */
    open class TemplateSelectionListViewHolder(
        itemView: View,
        cancelView: View,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ) : SelectionListViewHolder(itemView, cancelView, contentClickListener, cancelClickListener) {
        override fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, BaseSelectorViewHolder.State> {
            return super.provideBindHandler()
        }
    }

    /**
     * As a data class it compares by value, so two rows with equal selection states and the same
     * load flag give equal states.
     */
    data class TemplateSelectorViewHolderState(
        override val selectionViewState: MaterialSelectedState,
        override val dataSelectedState: MaterialSelectedState,
        override val isPartLoad: Boolean
    ) : BaseSelectorViewHolder.State
}
