/*
 * Shows a resource provider's list in a RecyclerView that it builds anew on each init, and turns
 * taps into fetch-then-select steps. init must come first: it stores the config and lifecycle
 * owner, builds the adapter whose click lambda leads to onItemClicked, and asks the provider for
 * the list. The answer marks each model ready or not and restores the saved selection. Each
 * model's downloadState decides what a tap does: SUCCESS selects, DOWNLOADING ignores, and
 * anything else fetches the file and selects the item when it lands. The adapter's model list is
 * the state that selection, clicks and download callbacks share.
 */
package com.ss.ugc.android.editor.components.base.resourceview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.listener.ExceptionResultData
import com.ss.ugc.android.editor.base.listener.ResourceDownloadListener
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.components.base.model.ResourceModel

/**
 * A list of the resource items the editor's resource provider gives for a panel (and category):
 * init fetches and shows them; a click on an item whose file is not fetched yet fetches it first,
 * then tells the click listener and selects the item. Callbacks that come after the owner's
 * lifecycle ended are dropped.
 */
class ResourceListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until init; readable from outside, set only here.
     */
    var recyclerView: RecyclerView? = null
        private set
    /**
     * Null until init; it holds the model list that every selection and click reads, so those
     * calls return early before init.
     */
    var resourceListAdapter: ResourceListAdapter? = null
        private set

    private var config: ResourceViewConfig? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var itemClickListener: ResourceItemClickListener? = null
    private var initListener: ResourceListInitListener? = null

    /**
     * Read anew on each use; an exception while reading the SDK config counts as no provider, so
     * init shows an empty list and taps on unfetched items do nothing.
     */
    private val provider: IResourceProvider?
        get() = runCatching { EditorSDK.getInstance().config.resourceProvider }.getOrNull()

    /**
     * True before init, since no owner gives null, which is not DESTROYED; false only once the
     * owner's lifecycle is destroyed.
     */
    private val alive get() = lifecycleOwner?.lifecycle?.currentState != Lifecycle.State.DESTROYED

    fun setOnItemClickListener(listener: ResourceItemClickListener) {
        itemClickListener = listener
    }

    fun setResourceListInitListener(listener: ResourceListInitListener) {
        initListener = listener
    }

    fun init(config: ResourceViewConfig, lifecycleOwner: LifecycleOwner) {
        this.config = config
        this.lifecycleOwner = lifecycleOwner
        val adapter = ResourceListAdapter(config) { onItemClicked(it) }
        resourceListAdapter = adapter
        // A second init replaces the earlier RecyclerView instead of stacking another one.
        removeAllViews()
        recyclerView = RecyclerView(context).also {
            // Without a layout manager in the config, the list scrolls horizontally.
            it.layoutManager = config.layoutManager ?: LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            config.itemDecoration?.let { decoration -> it.addItemDecoration(decoration) }
            it.adapter = adapter
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val listener = object : ResourceListListener<ResourceItem> {
            override fun onStart() {}

            override fun onSuccess(dataList: MutableList<ResourceItem>) {
                if (!alive) return
                adapter.setResources(dataList)
                // Marks the models that need no fetch, so a tap selects them at once; the
                // placeholder first item counts as ready when the config shows one.
                adapter.resourceModelList.forEachIndexed { index, model ->
                    val isNullItem = index == 0 && config.nullItemInFirstConfig.showFirstNullItem
                    if (isNullItem || isReady(model.resourceItem)) model.downloadState = DownloadState.SUCCESS
                }
                // Selection comes before the init listener, so the listener already sees the
                // isSelect flags.
                selectSavedPosition()
                initListener?.onResourceListInitFinish(adapter.resourceModelList)
            }

            override fun onFailure(exceptionResult: ExceptionResultData, errorTips: String?) {}
        }
        // With no provider, the list stays empty and no callback comes.
        val resourceProvider = provider ?: return
        if (config.hasCategory) {
            resourceProvider.fetchCategoryResourceList(config.panelKey, config.categoryKey, listener)
        } else {
            resourceProvider.fetchResourceList(config.panelKey, config.downloadAfterFetchList, listener)
        }
    }

    /**
     * Ready when the item already has a local path, has no resource id to fetch, or the provider
     * says its id is ready; for example, an empty path with an empty resourceId counts as ready.
     */
    private fun isReady(item: ResourceItem): Boolean =
        item.path.isNotEmpty() || item.resourceId.isEmpty() || provider?.isResourceReady(item.resourceId) == true

    /**
     * Selects the item the config's saved-position getter names (none without a getter).
     */
    fun selectSavedPosition() {
        selectItemByPosition(config?.saveSelectedPositionGetter?.invoke() ?: -1)
    }

    /**
     * Marks the item at position as the selected one and scrolls to it; a position outside the
     * list clears the selection.
     */
    fun selectItemByPosition(position: Int) {
        val adapter = resourceListAdapter ?: return
        // Every model is set, so at most one is selected; -1 clears them all.
        adapter.resourceModelList.forEachIndexed { index, model -> model.isSelect = index == position }
        adapter.notifyDataSetChanged()
        // A position out of range redraws the list but does not scroll.
        if (position in adapter.resourceModelList.indices) recyclerView?.scrollToPosition(position)
    }

    private fun onItemClicked(position: Int) {
        val adapter = resourceListAdapter ?: return
        val model = adapter.resourceModelList.getOrNull(position) ?: return
        // A disabled item is reported with false and is never fetched or selected.
        if (!model.isEnable) {
            itemClickListener?.onItemClick(model.resourceItem, position, false)
            return
        }
        when (model.downloadState) {
            DownloadState.SUCCESS -> select(model, position)
            // A second tap while the file is on its way does nothing.
            DownloadState.DOWNLOADING -> Unit
            else -> download(model, position)
        }
    }

    /**
     * The click is reported before the selection redraws the list, while the item's view holder is
     * still bound (a listener may look it up).
     */
    private fun select(model: ResourceModel, position: Int) {
        itemClickListener?.onItemClick(model.resourceItem, position, true)
        selectItemByPosition(position)
    }

    private fun download(model: ResourceModel, position: Int) {
        // Without a provider, the tap is dropped and the state stays as it was.
        val resourceProvider = provider ?: return
        // Redraws that one item so it shows its fetching state before the first progress arrives.
        model.downloadState = DownloadState.DOWNLOADING
        resourceListAdapter?.notifyItemChanged(position)
        resourceProvider.fetchResource(model.resourceItem.resourceId, object : ResourceDownloadListener {
            // Progress is stored without a redraw.
            override fun onProgress(resourceId: String, progress: Int, contentLength: Long) {
                model.downloadProgress = progress
            }

            override fun onSuccess(resourceId: String, filePath: String) {
                // The model is updated even after the owner is gone, so it stays correct if it is
                // reused.
                model.downloadState = DownloadState.SUCCESS
                model.downloadProgress = 100
                model.resourceItem.path = filePath
                if (!alive) return
                // The model is found again by identity, because the list may have been reset or
                // reordered while fetching; a model no longer in the list is not selected.
                val index = resourceListAdapter?.resourceModelList?.indexOfFirst { it === model } ?: -1
                if (index >= 0) select(model, index)
            }

            override fun onFailure(resourceId: String, exceptionResult: ExceptionResultData) {
                // FAILED lets a later tap fetch again through the else branch.
                model.downloadState = DownloadState.FAILED
                if (!alive) return
                val index = resourceListAdapter?.resourceModelList?.indexOfFirst { it === model } ?: -1
                // Redraws just that item to show the failure.
                if (index >= 0) resourceListAdapter?.notifyItemChanged(index)
            }
        })
    }
}
