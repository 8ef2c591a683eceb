/*
 * Builds a media list screen from a RecyclerView and a page-state overlay, fed by an optional view
 * model's LiveData. init creates the views through overridable provide hooks in a fixed order,
 * then observes list data and page state on the given lifecycle owner. A new list goes straight
 * into an empty adapter; otherwise DiffUtil computes the diff on the computation scheduler and
 * dispatches it on the main thread. Scroll and lookup calls map data positions to layout positions
 * through a subclass hook, and destroy cancels a pending diff and removes the view model's
 * observers.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.api.IMediaCoreListView
import com.bytedance.creativex.mediaimport.view.internal.IMediaCoreListViewModel
import com.bytedance.creativex.mediaimport.widget.mediaEmptyView
import com.ss.android.ugc.tools.view.widget.adapter.DataListAdapter
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.IStateAware
import com.ss.android.ugc.tools.view.widget.state.StateView
import com.ss.android.ugc.tools.view.widget.state.stateLoadingView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * When dataViewModel is null, nothing is loaded or observed unless provideListDataSource is
 * overridden; root and attachToRoot go straight to the default layout inflation.
 */
abstract class BaseMediaCoreListView<DATA>(
    protected val context: Context,
    protected val lifecycle: LifecycleOwner,

    private val dataViewModel: IMediaCoreListViewModel<DATA>?,
    private val root: ViewGroup? = null,
    private val attachToRoot: Boolean = false
): IMediaCoreListView<DATA> {

    /**
     * Assigned only by initView, so reading any of these four before init throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var contentView: View
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var dataAdapter: DataListAdapter<DATA>
    protected lateinit var pageStateView: IStateAware<CommonUiState>

    /**
     * Holds the diff that is still running, so a newer list can cancel it before its stale result
     * reaches the adapter.
     */
    private var diffDisposable: Disposable? = null

    /**
     * The view model's observers are removed by lifecycle owner, so a LiveData returned by an
     * overridden provideListDataSource is not detached here.
     */
    override fun destroy() {
        diffDisposable?.let {
            if (!it.isDisposed) it.dispose()
            diffDisposable = null
        }

        dataViewModel?.run {
            listData.removeObservers(lifecycle)
            pageState.removeObservers(lifecycle)
        }
    }

    /**
     * Calling this twice re-runs view creation and registers the observers a second time;
     * getListContentView only calls it when contentView is still uninitialized.
     */
    open fun init() {
        initView()
        initObserver()
    }

    /**
     * The order matters: contentView must exist before providePageStateView, whose default adds
     * the overlay to it, and dataAdapter must exist before provideActualAdapter, whose default
     * returns it.
     */
    private fun initView() {
        contentView = provideContentView(root)
        contentView.also { container ->
            recyclerView = provideRecyclerView(container).also {
                it.layoutManager = provideLayoutManager(it)
            }
            pageStateView = providePageStateView(container)
            dataAdapter = provideDataAdapter()
            recyclerView.adapter = provideActualAdapter()

            provideItemDecoration()?.also {
                recyclerView.addItemDecoration(it)
            }
        }
    }

    private fun initObserver() {
        provideListDataSource()?.observe(
            lifecycle,
            Observer {
                setStickerListActual(it)
            }
        )

        dataViewModel?.pageState?.observe(
            lifecycle,
            Observer {
                // Null states are ignored, so the overlay keeps its last state.
                it?.let { setPageStateActual(it) }
            }
        )
    }

    override fun loadData() {
        dataViewModel?.requestData()
    }

    /**
     * A negative position, such as -1 from a failed lookup, scrolls to the top; with a layout
     * manager that is not a LinearLayoutManager nothing happens.
     */
    override fun scrollTo(position: Int) {
        val layoutPosition =
            if (position < 0) 0 else dataPosition2LayoutPosition(
                position
            )
        (recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(layoutPosition, 0)
    }

    override fun scrollTo(data: DATA) {
        // Matching uses equals, so the first equal item wins; for example, if no item is equal,
        // indexOfFirst gives -1 and the list scrolls to position 0.
        val dataPos = dataAdapter.data.indexOfFirst { it == data }
        scrollTo(dataPos)
    }

    override fun getListContentView(): View {
        if (!this::contentView.isInitialized) init()
        return contentView
    }

    /**
     * Returns null for negative positions and for items that are not currently laid out.
     */
    override fun getViewInPosition(position: Int): View? {
        return if (position < 0) null else {
            (recyclerView.layoutManager as? LinearLayoutManager)
                ?.findViewByPosition(dataPosition2LayoutPosition(position))
        }
    }

    protected open fun provideListDataSource(): LiveData<List<DATA>>? {
        return dataViewModel?.listData
    }

    /**
     * An empty adapter takes the list at once with no diff; otherwise any pending diff is disposed
     * first so only the latest list is applied.
     */
    private fun setStickerListActual(newList: List<DATA>) {
        if (dataAdapter.data.isEmpty()) {
            dataAdapter.setData(newList)
            return
        }

        provideDiffCallback(dataAdapter.data, newList)?.also { callback ->
            diffDisposable?.dispose()
            diffDisposable = Single.create<DiffUtil.DiffResult> {
                val diffResult = DiffUtil.calculateDiff(callback)
                it.onSuccess(diffResult)
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // The data is swapped without notifying, and the diff then sends the
                        // granular updates; for example, old [a, b] and new [a, c, b] yield one
                        // insertion at index 1.
                        dataAdapter.setDataQuietly(newList)
                        dispatchDiffResult(it)
                    },
                    Consumer { (it as java.lang.Throwable).printStackTrace() }
                )
        }?: dataAdapter.setData(newList)
    }

    private fun dispatchDiffResult(diffResult: DiffUtil.DiffResult) {
        diffResult.dispatchUpdatesTo(provideListCallback(dataAdapter, recyclerView))
    }

    protected fun setPageStateActual(pageState: CommonUiState) {
        pageStateView.state = pageState
    }

    /*
     ***************************************** For Subclass **************************************
     */

    /**
     * Return where this view is placed.
     */
    protected open fun provideContentView(root: ViewGroup?): View {
        // Inflates into root so layout params apply; the result is added to root only when
        // attachToRoot is true.
        return LayoutInflater.from(context).inflate(
            R.layout.tools_media_import_list_view,
            root,
            attachToRoot
        )
    }

    protected open fun provideRecyclerView(content: View): RecyclerView {
        return content.findViewById<RecyclerView>(R.id.media_list)
    }

    protected open fun providePageStateView(content: View): IStateAware<CommonUiState> {
        // Shows a loading view for LOADING and an empty hint for EMPTY, starting in NONE; the
        // default cast in the next lines requires contentView to be a ViewGroup.
        return StateView(content.context, mapOf(
            CommonUiState.LOADING to ViewGroup::stateLoadingView,
            CommonUiState.EMPTY to { viewGroup ->
                viewGroup.mediaEmptyView { desc ->
                    desc.setText(R.string.tools_no_media_hint)
                }
            }
        ), CommonUiState.NONE).also {
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            (contentView as ViewGroup).addView(it)
        }
    }

    protected abstract fun provideLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager

    /**
     * Provide data adapter
     */
    protected abstract fun provideDataAdapter(): DataListAdapter<DATA>

    protected open fun provideActualAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return dataAdapter
    }

    protected open fun provideItemDecoration(): RecyclerView.ItemDecoration? {
        // do nothing
        return null
    }

    protected open fun provideDiffCallback(
        oldList: List<DATA>,
        newList: List<DATA>
    ): DiffUtil.Callback? {
        // Items match only when they are the same instance, so a new but equal object counts as
        // one removal plus one insertion rather than a change.
        return object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] === newList[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return payloadTrigger
            }
        }
    }

    /**
     * The default reports positions to the data adapter unchanged; if provideActualAdapter returns
     * a different adapter, the RecyclerView's own adapter does not receive these updates from this
     * default.
     */
    protected open fun provideListCallback(
        adapter: DataListAdapter<DATA>,
        recyclerView: RecyclerView
    ): ListUpdateCallback =
        AdapterListUpdateCallback(adapter)

    /**
     * Clamps a layout position to the last adapter item, or 0 when the adapter is empty.
     */
    protected open fun layoutPosition2DataPosition(layoutPosition: Int): Int {
        // For example, with 5 items, layout position 7 becomes 4, and with 0 items it becomes 0;
        // negative positions pass through unchanged.
        return if (layoutPosition >= dataAdapter.itemCount) {
            if (dataAdapter.itemCount == 0) 0 else dataAdapter.itemCount - 1
        } else layoutPosition
    }

    /**
     * Used by scrollTo and getViewInPosition; overrides must keep both in step with the adapter
     * that provideActualAdapter returns.
     */
    protected open fun dataPosition2LayoutPosition(dataPosition: Int): Int {
        return dataPosition
    }
}
