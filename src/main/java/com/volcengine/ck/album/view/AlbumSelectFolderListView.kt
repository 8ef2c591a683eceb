/*
 * Supplies the album picker's folder list by subclassing MediaSelectFolderListView and overriding
 * only how each folder row is created and bound. All constructor arguments go unchanged to the
 * parent. The parent owns the adapter, the view model and its lifecycle. Rows are built by
 * createFolderViewHolder and later filled by bindFolderViewHolder.
 */
package com.volcengine.ck.album.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.internal.folder.MediaSelectFolderListView
import com.volcengine.ck.album.R
import com.volcengine.ck.album.holder.AlbumFolderItemViewHolder

class AlbumSelectFolderListView constructor(
    context: Context,
    lifecycle: LifecycleOwner,
    dataViewModel: IMediaFolderListViewModel<FolderItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMediaSelectFolderListView.ViewConfigure) -> Unit)? = null
) : MediaSelectFolderListView(context, lifecycle, dataViewModel, root, attachToRoot, viewConfigureBuilder) {

    override fun createFolderViewHolder(
        parent: ViewGroup,
        viewType: Int,
        folderClickListener: (FolderItem, Int) -> Unit
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself. The click
        // listener is passed into the holder, so a tap can report the folder and its position.
        return AlbumFolderItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.album_import_folder_item_view, parent, false), folderClickListener)
    }

    /**
     * The safe cast means a holder of any other type is left unbound instead of throwing.
     * isPartLoad is forwarded unchanged to the holder.
     */
    override fun bindFolderViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: FolderItem, isPartLoad: Boolean) {
        (holder as? AlbumFolderItemViewHolder)?.bind(data, position, isPartLoad)
    }

}
