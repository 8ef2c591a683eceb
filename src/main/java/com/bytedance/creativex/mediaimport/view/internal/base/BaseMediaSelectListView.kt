/*
 * Builds a grid page of media on top of BaseMediaCoreListView. Subclasses create and bind the view
 * holders; this class supplies the grid layout, the spacing decoration and the adapter. Each bind
 * asks the selector view model for the item's state, index and flags. Each click on an item or its
 * selector is published on one stream, together with this page's category. When the view model
 * reports a changed selection, a disabled selection or a new multi-select strategy, all items are
 * rebound with a payload, so holders see a partial load.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.IItemDecoration
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.widget.GridSpacingItemDecoration
import com.ss.android.ugc.tools.utils.UIUtils
import com.ss.android.ugc.tools.view.widget.adapter.DataListAdapter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The payload of a partial rebind: the item stays, its state changed. */
val payloadTrigger = Any()

/**
 * One page of media in a grid: a click on an item or on its selector is reported with the item's
 * selection state, and the items are rebound whenever the selection changes.
 */
abstract class BaseMediaSelectListView<DATA : Any>(
    context: Context,
    lifecycle: LifecycleOwner,
    val category: LocalMediaCategory.Type,
    protected val selectorViewModel: IMaterialSelectorViewModel<DATA>?,
    private val dataViewModel: IMediaSelectListViewModel<DATA>?,
    protected val pagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    listViewConfigureBuilder: ((ViewConfigure<DATA>) -> Unit)? = null
) : BaseMediaCoreListView<DATA>(context, lifecycle, dataViewModel, root, attachToRoot), IMediaSelectListView<DATA> {

    // Filled once at construction, defaults first and then the builder's changes. The grid's span
    // count, spacing and decoration are all read from here.
    protected val viewConfigure = ViewConfigure<DATA>().apply { listViewConfigureBuilder?.invoke(this) }

    // One subject carries both kinds of click, in the order the holders report them.
    private val clickSubject = PublishSubject.create<IMediaSelectListView.ClickEvent<DATA>>()

    /** A tap on an item opens its preview where it may join a multiple selection; else it selects the item. */
    private val contentClickListener: (DATA, Int, MaterialSelectedState) -> Unit = { data, position, state ->
        clickSubject.onNext(IMediaSelectListView.ClickEvent.Content(data, position, state, category))
        if (selectorViewModel?.getSupportMultiSelect(data) == false) {
            // changeSelectState receives the state exactly as the holder passed it. A null view
            // model fails the == false check, so nothing changes then.
            selectorViewModel.changeSelectState(data, state)
        }
    }

    /** A tap on an item's selector selects it, or cancels its selection. */
    private val selectorClickListener: (DATA, Int, MaterialSelectedState) -> Unit = { data, position, state ->
        clickSubject.onNext(IMediaSelectListView.ClickEvent.Selector(data, position, state, category))
        selectorViewModel?.changeSelectState(data, state)
    }

    override fun init() {
        super.init()
        // Rebinds every item with payloadTrigger, so each holder is rebound with isPartLoad true.
        // For example, 40 items rebind positions 0 to 39.
        val refresh = Observer<Any?> {
            dataAdapter.notifyItemRangeChanged(0, dataAdapter.itemCount, payloadTrigger)
        }
        // Without a selector view model no refresh is wired, and items keep the unselected
        // defaults from viewHolderState.
        selectorViewModel?.run {
            selectionChanged.observe(lifecycle, refresh)
            // Only disabling events for this page's category trigger the refresh.
            selectDisabledEvent(category).observe(lifecycle, refresh)
            multiSelectStrategyChanged.observe(lifecycle, refresh)
        }
    }

    // hide() hands out the stream without exposing the subject, so callers can observe but not
    // push events.
    override fun observeItemClickEvent(): Observable<IMediaSelectListView.ClickEvent<DATA>> = clickSubject.hide()

    // listSpanCount columns, which is 4 unless the configure builder changes it.
    override fun provideLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager =
        GridLayoutManager(context, viewConfigure.listSpanCount)

    // A configured decoration replaces the default one entirely, and itemColumnSpacing is then
    // ignored. Otherwise the spacing uses the dip2Px result for itemColumnSpacing, truncated to an
    // Int by toInt.
    override fun provideItemDecoration(): RecyclerView.ItemDecoration? =
        (viewConfigure.itemDecoration ?: GridSpacingItemDecoration(
            viewConfigure.listSpanCount,
            UIUtils.dip2Px(context, viewConfigure.itemColumnSpacing).toInt(),
            false
        )).asRawItemDecoration()

    // The adapter is an inner class, so the holders it creates receive this view's click
    // listeners.
    override fun provideDataAdapter(): DataListAdapter<DATA> = MediaListAdapter()

    /** The label of the section the item at position belongs to, e.g. its month. */
    protected abstract fun convertPositionToSectionText(position: Int): CharSequence

    // Called for both full and payload binds; state.isPartLoad tells the two apart.
    protected abstract fun bindMediaViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: DATA,
        state: BaseMediaViewHolder.State
    )

    // Holders must call the listeners with the item, its position and its current state, because
    // the listeners forward that state into the click events and into changeSelectState.
    protected abstract fun createMediaViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (DATA, Int, MaterialSelectedState) -> Unit,
        selectorClickListener: (DATA, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder

    // Without a selector view model every item reads as unselected with index -1, and the
    // remaining fields keep the State.Default defaults.
    private fun viewHolderState(data: DATA, isPartLoad: Boolean): BaseMediaViewHolder.State {
        val selector = selectorViewModel
            ?: return BaseMediaViewHolder.State.Default(MaterialSelectedState.NON_SELECTED, -1, isPartLoad)
        return BaseMediaViewHolder.State.Default(
            selectedState = selector.getSelectState(data),
            selectionIndex = selector.getSelectIndex(data),
            isPartLoad = isPartLoad,
            selectable = selector.getSelectable(data),
            preselected = selector.getPreselected(data),
            supportMultiSelect = selector.getSupportMultiSelect(data)
        )
    }

    inner class MediaListAdapter : DataListAdapter<DATA>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createMediaViewHolder(parent, viewType, contentClickListener, selectorClickListener)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = getData(position)
            bindMediaViewHolder(holder, position, data, viewHolderState(data, false))
        }

        /**
         * Payload rebinds from the refresh observer arrive here and set isPartLoad to true. A full
         * bind arrives with an empty payload list, which sets it to false.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            val data = getData(position)
            bindMediaViewHolder(holder, position, data, viewHolderState(data, payloads.isNotEmpty()))
        }
    }

    // Open so that subclasses can add their own settings next to these defaults.
    open class ViewConfigure<DATA> {
        var listSpanCount: Int = 4
        /** dp between two columns. */
        var itemColumnSpacing: Float = 1f
        var itemDecoration: IItemDecoration? = null
        var enableHeader: Boolean = false
        var headerFullSpan: Boolean = false
        var enableFooter: Boolean = false
        var footerFullSpan: Boolean = false
        /**
         * Kept for the view holders to use; this class never reads it.
         */
        var viewHolderConfigureBuilder: (com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder.ViewConfigure.() -> Unit)? = null
    }
}
