/*
 * Shows media folders as a vertical list on top of BaseMediaCoreListView, using the
 * tools_media_import_folder_list_view layout. The constructor applies an optional builder to
 * ViewConfigure. That configuration then sets the content background in init() and the text of the
 * empty-state view. Subclasses create and bind the folder view holders, and every holder gets the
 * same click callback. onFolderClick turns the holder's layout position into a data position,
 * emits the folder and index to subscribers of observeFolderClickEvent, and then asks the view
 * model to select that folder.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.widget.mediaEmptyView
import com.ss.android.ugc.tools.view.widget.adapter.DataListAdapter
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.IStateAware
import com.ss.android.ugc.tools.view.widget.state.StateView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 展示文件夹相册的View的基类
 */
abstract class BaseMediaSelectFolderListView<DATA>(
    context: Context,
    lifecycle: LifecycleOwner,
    private val dataViewModel: IMediaFolderListViewModel<DATA>?,
    root: ViewGroup? = null,
    private val attachToRoot: Boolean = false,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : BaseMediaCoreListView<DATA>(context, lifecycle, dataViewModel, root, attachToRoot),
    IMediaSelectFolderListView<DATA>
{

    /**
     * Filled by viewConfigureBuilder in the init block below. It is read later by init() and by
     * the empty-state provider.
     */
    protected val viewConfigure = ViewConfigure()

    /**
     * Bound reference to onFolderClick. It is handed to every holder created through
     * createFolderViewHolder.
     */
    private val folderClickListener = ::onFolderClick

    /**
     * A PublishSubject replays nothing, so a subscriber only sees clicks made after it subscribes.
     */
    private val clickSubject: Subject<Pair<DATA, Int>> = PublishSubject.create()

    init {
        // A null builder keeps the defaults: no background change and the standard empty hint.
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    open class ViewConfigure(
        var folderContentBackgroundRes: Int = Resources.ID_NULL,
        var emptyTextResProvider: (() -> Int)? = null
    )

    override fun init() {
        super.init()
        /**
         * Resources.ID_NULL means no background was configured, so the content view keeps its
         * current background.
         */
        if (viewConfigure.folderContentBackgroundRes != Resources.ID_NULL) {
            contentView.setBackgroundResource(viewConfigure.folderContentBackgroundRes)
        }
    }

    private fun onFolderClick(data: DATA, position: Int) {
        // The index is converted once, so subscribers and the view model receive the same data
        // index.
        val layoutPosition2DataPosition = layoutPosition2DataPosition(position)
        // The event is emitted before the view model is told, and it is emitted even when
        // dataViewModel is null.
        clickSubject.onNext(data to layoutPosition2DataPosition)
        dataViewModel?.selectFolder(data to layoutPosition2DataPosition)
    }

    /**
     * hide() returns a plain Observable, so callers cannot cast it back to a Subject and push
     * events.
     */
    override fun observeFolderClickEvent(): Observable<Pair<DATA, Int>> = clickSubject.hide()

    override fun providePageStateView(content: View): IStateAware<CommonUiState> {
        val providePageStateView = super.providePageStateView(content)
        (providePageStateView as? StateView)?.updateViewProvider(CommonUiState.EMPTY) {
            // The provider runs when the empty view is built, not at configuration time. Without a
            // provider, or if it is null, tools_no_media_hint is used.
            val emptyTextRes = viewConfigure.emptyTextResProvider?.invoke() ?: R.string.tools_no_media_hint
            it.mediaEmptyView { desc -> desc.setText(emptyTextRes) }
        }

        return providePageStateView
    }

    override fun provideDataAdapter(): DataListAdapter<DATA> = FolderListAdapter()

    override fun provideLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun provideDiffCallback(
        oldList: List<DATA>,
        newList: List<DATA>
    ): DiffUtil.Callback? = null

    /**
     * attachToRoot comes from the constructor and defaults to false.
     */
    override fun provideContentView(root: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.tools_media_import_folder_list_view, root, attachToRoot
        )
    }

    inner class FolderListAdapter : DataListAdapter<DATA>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            createFolderViewHolder(parent, viewType, folderClickListener)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindFolderViewHolder(holder, position, false)
        }

        /**
         * Non-empty payloads mark a partial rebind (isPartLoad true), so subclasses can update
         * only part of the holder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            bindFolderViewHolder(holder, position, payloads.isNotEmpty())
        }
    }


    private fun bindFolderViewHolder(holder: RecyclerView.ViewHolder, position: Int, isPartLoad: Boolean) {
        // Looks up the item stored in the adapter at this position and passes it to the subclass.
        bindFolderViewHolder(holder, position, dataAdapter.getData(position), isPartLoad)
    }

    protected abstract fun bindFolderViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, data: DATA, isPartLoad: Boolean
    )

    protected abstract fun createFolderViewHolder(
        parent: ViewGroup,
        viewType: Int,
        folderClickListener: (DATA, Int) -> Unit
    ): RecyclerView.ViewHolder

}
