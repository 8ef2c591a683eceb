/*
 * Shows the materials picked in a selector view model as a RecyclerView list, and lets the user
 * reorder them by dragging or cancel them. Clicks and touch events go out as Rx streams. The view
 * model's selected-materials LiveData feeds the list and also decides whether it is visible, and
 * each new selection scrolls the list toward a position the view model gives. ViewConfigure can
 * wrap the data adapter in header and footer adapters, so every position passed between view
 * holders and the view model is converted between layout and data positions. Subclasses supply the
 * item view holders and their binding.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectionListEvent
import com.bytedance.creativex.mediaimport.view.internal.selector.CenterLayoutManager
import com.bytedance.creativex.mediaimport.view.internal.selector.MaterialSelectionItemMovedCallback
import com.bytedance.creativex.mediaimport.widget.EmptyStateView
import com.bytedance.creativex.setVisibleOrGone
import com.ss.android.ugc.tools.view.widget.adapter.DataListAdapter
import com.ss.android.ugc.tools.view.widget.adapter.FooterRecyclerViewAdapter
import com.ss.android.ugc.tools.view.widget.adapter.HeaderRecyclerViewAdapter
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.IStateAware
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The base is given dataViewModel = null because the list data comes from selectorViewModel
 * through provideListDataSource; a null selectorViewModel leaves the list without a data source.
 */
abstract class BaseMaterialSelectionListView<DATA>(
    context: Context,
    lifecycle: LifecycleOwner,
    private val selectorViewModel: IMaterialSelectorViewModel<DATA>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: (ViewConfigure.() -> Unit)? = null
) : BaseMediaCoreListView<DATA>(
    context,
    lifecycle,
    dataViewModel = null,
    root = root,
    attachToRoot = attachToRoot
), IMaterialSelectionListView<DATA> {

    /**
     * The show and hide lambdas forward to headerAdapter and footerAdapter, which stay null until
     * provideActualAdapter builds them, so calls made before that do nothing.
     */
    protected val viewConfigure = ViewConfigure(
        showHideHeader = { showHideHeaderView(it) },
        showHideFooter = { showHideFooterView(it) })

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a late observer still
     * receives the last click or touch event.
     */
    private val listEventSubject = BehaviorSubject.create<SelectionListEvent<DATA>>()
    private val itemTouchSubject = BehaviorSubject.create<SelectionItemTouchEvent>()

    /**
     * Each listener gets a layout position, and the handler converts it to a data position before
     * emitting anything.
     */
    private val contentClickListener: (DATA, Int, MaterialSelectedState) -> Unit = { data, position, viewState -> onMaterialContentClick(data, position, viewState) }
    private val cancelClickListener: (DATA, Int, MaterialSelectedState) -> Unit = { data, position, viewState -> onMaterialCancelClick(data, position, viewState) }

    private var footerAdapter: SelectorListFooterAdapter? = null
    private var headerAdapter: SelectorListHeaderAdapter? = null

    init {
        // initView and provideActualAdapter read viewConfigure, so this builder must finish
        // changing it before init() runs.
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * Runs the base setup first, then sets the animator and drag support on recyclerView, then
     * starts observing the selector view model.
     */
    override fun init() {
        super.init()
        initView()
        initObserver(lifecycle)
    }

    private fun initView() {
        recyclerView.itemAnimator = viewConfigure.itemAnimator
        if (viewConfigure.enableMoveItem) {
            val itemTouchCallback = provideItemMovedCallback()
            // Each touch event is sent to its handler by type, and each handler republishes the
            // event on itemTouchSubject.
            itemTouchCallback.observeItemTouchEvent().subscribe { event ->
                when (event) {
                    is SelectionItemTouchEvent.ItemMoved -> onMaterialItemMoved(event)
                    is SelectionItemTouchEvent.ItemReleased -> onMaterialItemTouchReleased(event)
                    is SelectionItemTouchEvent.ItemDrag -> onMaterialItemDrag(event)
                }
            }
            // Drag support is attached only when enableMoveItem is true, so with it off no move or
            // release events are produced.
            val itemTouchHelper = ItemTouchHelper(itemTouchCallback.provideItemTouchCallback())
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
    }

    private fun initObserver(lifecycleOwner: LifecycleOwner) {

        // A null or empty selection hides the whole list, and the first selected item shows it
        // again.
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner, Observer { selectedMedias ->
            updateSelectorListVisibility(selectedMedias.isNullOrEmpty())
        })

        // Only a change that marks an item as selected triggers a scroll; deselection leaves the
        // scroll position alone.
        selectorViewModel?.selectionChanged?.observe(lifecycleOwner, Observer { (_, changedData) ->
            if (changedData.isSelected) {
                scrollToProperPosition()
            }
        })
    }

    override fun provideListDataSource(): LiveData<List<DATA>>? {
        return selectorViewModel?.selectedMaterials
    }

    protected open fun updateSelectorListVisibility(nonSelected: Boolean) {
        recyclerView.setVisibleOrGone(!nonSelected)
    }

    private fun scrollToProperPosition() {
        // post waits until the RecyclerView handles its pending work, which gives the adapter time
        // to take in the new item. Position 0 is skipped; with a header, data position 3 becomes
        // the header adapter's shifted layout position.
        recyclerView.post {
            selectorViewModel?.selectionScrollPosition?.let { position ->
                if (position > 0) {
                    val layoutPosition = dataPosition2LayoutPosition(position)
                    scrollTo(layoutPosition)
                }
            }
        }
    }

    /**
     * Converts the layout position to a data position so subscribers get an index into the
     * selected list, not into the header-wrapped adapter.
     */
    private fun onMaterialContentClick(data: DATA, layoutPosition: Int, viewState: MaterialSelectedState) {
        val dataPosition = layoutPosition2DataPosition(layoutPosition)
        listEventSubject.onNext(SelectionListEvent.MaterialClick(data, dataPosition, viewState))
    }

    private fun onMaterialCancelClick(data: DATA, layoutPosition: Int, viewState: MaterialSelectedState) {
        val dataPosition = layoutPosition2DataPosition(layoutPosition)
        // The cancel event is published before the view model is asked to cancel, so subscribers
        // see it while the item is still selected.
        listEventSubject.onNext(SelectionListEvent.MaterialCanceled(data, dataPosition, viewState))
        selectorViewModel?.cancel(data)
    }

    private fun onMaterialItemMoved(event: SelectionItemTouchEvent.ItemMoved) {
        itemTouchSubject.onNext(event)
        val (fromLayoutPosition, toLayoutPosition) = event

        val fromDataPosition = layoutPosition2DataPosition(fromLayoutPosition)
        val toDataPosition = layoutPosition2DataPosition(toLayoutPosition)
        // moveSelection runs on every move step, and dispatchChangeOnMove is passed through to
        // control whether that step dispatches a change.
        selectorViewModel?.moveSelection(
            fromDataPosition,
            toDataPosition,
            dispatchChangeOnMoved = viewConfigure.dispatchChangeOnMove
        )
    }

    private fun onMaterialItemTouchReleased(event: SelectionItemTouchEvent.ItemReleased) {
        itemTouchSubject.onNext(event)
        // When changes are not dispatched during the drag, the release sends one final
        // moveSelection with isReleased = true, using the positions carried by the release event.
        if (!viewConfigure.dispatchChangeOnMove) {
            val (fromLayoutPosition, toLayoutPosition) = event

            val fromDataPosition = layoutPosition2DataPosition(fromLayoutPosition)
            val toDataPosition = layoutPosition2DataPosition(toLayoutPosition)
            selectorViewModel?.moveSelection(
                fromDataPosition,
                toDataPosition,
                isReleased = true
            )

        }
    }

    private fun onMaterialItemDrag(event: SelectionItemTouchEvent.ItemDrag) {
        itemTouchSubject.onNext(event)
    }

    private fun showHideFooterView(showHide: Boolean) {
        footerAdapter?.showHideFooter(showHide)
    }

    private fun showHideHeaderView(showHide: Boolean) {
        headerAdapter?.showHideHeader(showHide)
    }

    /**
     * Subclasses can override this to supply a different drag callback; the default passes along
     * the drag-animator settings from viewConfigure.
     */
    protected open fun provideItemMovedCallback(): MaterialSelectionItemMovedCallback {
        return MaterialSelectionItemMovedCallback(
            viewConfigure.supportDragAnimator,
            viewConfigure.dragStartAnimatorProvider,
            viewConfigure.dragEndAnimatorProvider
        )
    }

    override fun provideContentView(root: ViewGroup?): View {
        // With a non-null root and attachToRoot true, LayoutInflater returns the root itself
        // rather than the inflated layout.
        return LayoutInflater.from(context).inflate(R.layout.tools_media_import_selection_list_view, root, true)
    }

    override fun providePageStateView(content: View): IStateAware<CommonUiState> {
        // The content view is ignored; EmptyStateView is returned for every call.
        return EmptyStateView
    }

    override fun observeSelectorListEvent(): Observable<SelectionListEvent<DATA>> {
        // hide() hands out a plain Observable, so callers cannot push events into the subject.
        return listEventSubject.hide()
    }

    override fun observeSelectorItemTouchEvent(): Observable<SelectionItemTouchEvent> {
        return itemTouchSubject.hide()
    }

    override fun provideDataAdapter(): DataListAdapter<DATA> {
        return SelectorListAdapter()
    }

    /**
     * CenterLayoutManager is used so the scrollTo calls from scrollToProperPosition land through
     * it.
     */
    override fun provideLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return CenterLayoutManager(context)
    }

    override fun provideActualAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The header wraps the data adapter, and the footer wraps the result, so the footer
        // adapter is outermost. Both are kept for show and hide calls and for position mapping.
        var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = super.provideActualAdapter()

        if (viewConfigure.enableHeader) {
            adapter = SelectorListHeaderAdapter(adapter).also { headerAdapter = it }
        }

        if (viewConfigure.enableFooter) {
            adapter = SelectorListFooterAdapter(adapter).also { footerAdapter = it }
        }

        return adapter
    }

    /**
     * Applies the base mapping first, then the header shift. If the header was enabled but no
     * header adapter exists, the position is left unchanged.
     */
    override fun dataPosition2LayoutPosition(dataPosition: Int): Int {
        var layoutPosition = super.dataPosition2LayoutPosition(dataPosition)
        if (viewConfigure.enableHeader) {
            layoutPosition = headerAdapter?.positionFromDelegate(layoutPosition) ?: layoutPosition
        }
        return layoutPosition
    }

    /**
     * This reverses dataPosition2LayoutPosition in the opposite order: it removes the header shift
     * first, then applies the base mapping.
     */
    override fun layoutPosition2DataPosition(layoutPosition: Int): Int {
        var lp = layoutPosition
        if (viewConfigure.enableHeader) {
            lp = headerAdapter?.positionToDelegate(lp) ?: lp
        }
        lp = super.layoutPosition2DataPosition(lp)
        return lp
    }

    /**
     * The default reports NON_SELECTED for every item; subclasses override this to give a per-item
     * view state.
     */
    protected open fun getSelectionViewState(media: DATA): MaterialSelectedState {
        return MaterialSelectedState.NON_SELECTED
    }

    protected open fun getViewHolderState(media: DATA, position: Int, partLoad: Boolean): BaseSelectorViewHolder.State {
        val selectionViewState = getSelectionViewState(media)
        // Without a selector view model, every item's select state falls back to NON_SELECTED.
        val selectState = selectorViewModel?.getSelectState(media) ?: MaterialSelectedState.NON_SELECTED
        return BaseSelectorViewHolder.State.Default(selectionViewState, selectState, partLoad)
    }

    /**
     * 创建选择列表Header的ViewHolder
     *
     * @param parent 父布局
     * @return 返回Header的ViewHolder，不能为null
     */
    protected open fun createSelectorHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DefaultInvisibleViewHolder(parent)
    }

    /**
     * 创建选择列表Footer的ViewHolder
     *
     * @param parent 父布局
     * @return 返回Footer的ViewHolder，不能为null
     */
    protected open fun createSelectorFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DefaultInvisibleViewHolder(parent)
    }

    /**
     * 绑定Header数据，建议根据需求进行
     *
     * @param holder Create的时候返回的ViewHolder
     */
    protected open fun bindSelectorHeaderViewHolder(holder: RecyclerView.ViewHolder) {

    }

    /**
     * 绑定Footer数据，建议根据需求进行
     *
     * @param holder Create的时候返回的ViewHolder
     */
    protected open fun bindSelectorFooterViewHolder(holder: RecyclerView.ViewHolder) {

    }

    /**
     * The listeners handed to each view holder must be called with the holder's layout position,
     * because the handlers convert it to a data position themselves.
     */
    protected abstract fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (DATA, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (DATA, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder

    protected abstract fun bindSelectorViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: DATA,
        viewHolderState: BaseSelectorViewHolder.State
    )

    /**
     * This inner adapter uses the outer view's shared listeners and its abstract create and bind
     * methods, so subclasses never subclass the adapter.
     */
    inner class SelectorListAdapter : DataListAdapter<DATA>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createSelectorViewHolder(parent, viewType, contentClickListener, cancelClickListener)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindSelectorViewHolder(holder, position, false)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A non-empty payload list marks a partial rebind, and partLoad = true is passed to
            // getViewHolderState.
            bindSelectorViewHolder(holder, position, payloads.isNotEmpty())
        }

        private fun bindSelectorViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            partLoad: Boolean
        ) {
            // Reads the item from dataAdapter at this position, builds its state, then calls the
            // outer abstract binder.
            val data = dataAdapter.getData(position)
            val viewHolderState = getViewHolderState(data, position, partLoad)
            bindSelectorViewHolder(holder, position, data, viewHolderState)
        }
    }

    inner class SelectorListHeaderAdapter(delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        HeaderRecyclerViewAdapter(delegate) {
        override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // The ViewConfigure lambda wins; if it is absent or returns null, the overridable
            // create method supplies the holder.
            return viewConfigure.createHeaderViewHolder?.invoke(parent) ?: createSelectorHeaderViewHolder(parent)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            val bindHeaderViewHolder = viewConfigure.bindHeaderViewHolder
            // The bind lambda returns true when it has handled the holder; when it returns false
            // or is absent, bindSelectorHeaderViewHolder runs instead.
            if (bindHeaderViewHolder == null ||
                !bindHeaderViewHolder.invoke(holder)
            ) {
                bindSelectorHeaderViewHolder(holder)
            }
        }
    }

    inner class SelectorListFooterAdapter(delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        FooterRecyclerViewAdapter(delegate) {

        override fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return viewConfigure.createFooterViewHolder?.invoke(parent) ?: createSelectorFooterViewHolder(parent)
        }

        override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
            // Follows the same rule as the header: the lambda returning true skips
            // bindSelectorFooterViewHolder.
            val bindFooterViewHolder = viewConfigure.bindFooterViewHolder
            if (bindFooterViewHolder == null ||
                !bindFooterViewHolder.invoke(holder)
            ) {
                bindSelectorFooterViewHolder(holder)
            }
        }
    }

    /**
     * 素材列表的View配置项
     *
     */
    class ViewConfigure(
        val itemAnimator: RecyclerView.ItemAnimator? = DefaultItemAnimator().apply {
            /**
             * The default animator is built anew for each ViewConfigure, and all four animation
             * types last 250 ms.
             */
            addDuration = 250
            moveDuration = 250
            removeDuration = 250
            changeDuration = 250
        },
        var enableMoveItem: Boolean = true,
        var dispatchChangeOnMove: Boolean = false,

        //Header Config
        var enableHeader: Boolean = false,
        var createHeaderViewHolder: ((ViewGroup) -> RecyclerView.ViewHolder?)? = null,
        var bindHeaderViewHolder: ((RecyclerView.ViewHolder) -> Boolean)? = null,

        //Footer Config
        var enableFooter: Boolean = false,
        var createFooterViewHolder: ((ViewGroup) -> RecyclerView.ViewHolder?)? = null,
        var bindFooterViewHolder: ((RecyclerView.ViewHolder) -> Boolean)? = null,

        var supportDragAnimator: Boolean = false,
        var dragStartAnimatorProvider: ((RecyclerView.ViewHolder, Long) -> ViewPropertyAnimator?)? = null,
        var dragEndAnimatorProvider: ((RecyclerView.ViewHolder, Long) -> ViewPropertyAnimator?)? = null,

        val showHideHeader: (Boolean) -> Unit,
        val showHideFooter: (Boolean) -> Unit
    )
}
