/*
 * Shows FolderItem folders in the base folder list's RecyclerView. Each row is inflated from the
 * folder item layout and wrapped in a FolderItemViewHolder.Default. Binding passes the folder, its
 * position and the partial-load flag on to that holder.
 */
package com.bytedance.creativex.mediaimport.view.internal.folder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectFolderListView

/**
 * 注册Folder在RecyclerView上的展示
 */
open class MediaSelectFolderListView(
    context: Context,
    lifecycle: LifecycleOwner,
    dataViewModel: IMediaFolderListViewModel<FolderItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMediaSelectFolderListView.ViewConfigure) -> Unit)? = null
) : BaseMediaSelectFolderListView<FolderItem>(
    context,
    lifecycle,
    dataViewModel,
    root,
    attachToRoot,
    viewConfigureBuilder
) {

    /**
     * The parent supplies the layout params, but the view is not attached here because
     * RecyclerView attaches rows itself.
     */
    override fun createFolderViewHolder(parent: ViewGroup, viewType: Int, folderClickListener: (FolderItem, Int) -> Unit): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.tools_media_import_folder_item_view, parent, false
        )
        return FolderItemViewHolder.Default(itemView, folderClickListener)
    }

    /**
     * Holders that are not a FolderItemViewHolder fail the as? cast and are left unbound.
     */
    override fun bindFolderViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: FolderItem, isPartLoad: Boolean) {
        (holder as? FolderItemViewHolder<*>)?.bind(data, position, isPartLoad)
    }
}
