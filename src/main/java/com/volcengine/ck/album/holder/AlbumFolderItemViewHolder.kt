/*
 * View holder for one album folder row, showing its name, the value of folderSize() and a cover
 * thumbnail. bindData always refreshes the texts. It reloads the cover only on a full bind whose
 * non-empty cover path differs from that of the folder held in data.
 */
package com.volcengine.ck.album.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.folderSize
import com.bytedance.creativex.mediaimport.view.internal.base.BaseFolderViewHolder
import com.volcengine.ck.album.utils.GlideUtils

class AlbumFolderItemViewHolder(itemView: View,
                                folderClickListener: (folder: FolderItem, position: Int) -> Unit)
    : BaseFolderViewHolder<FolderItem>(itemView, folderClickListener) {
    private val imageView: ImageView = itemView.findViewById<ImageView>(
        R.id.iv_folder
    )
    private val folderName: TextView = itemView.findViewById<TextView>(
        R.id.tv_folder_name
    )
    private val folderSize: TextView = itemView.findViewById<TextView>(
        R.id.tv_folder_size
    )

    override fun bindData(folderData: FolderItem, position: Int, isPartLoad: Boolean) {
        folderName.text = folderData.name
        folderSize.text = folderData.folderSize().toString()
        if (!isPartLoad) {
            val oldMedia: MediaItem? = data?.folderMedia()
            val newMedia: MediaItem? = folderData.folderMedia()
            val newPath = newMedia?.path
            if (oldMedia?.path != newPath && newMedia != null && !newPath.isNullOrEmpty()) {
                loadFolderImage(newMedia)
            }
        }
    }

    private fun FolderItem.folderMedia(): MediaItem? {
        // The cover is the first video, or the first image when there are no videos; a folder with
        // neither yields null, so the image view keeps whatever it showed.
        return videoList.getOrNull(0) ?: imageList.getOrNull(0)
    }

    private fun loadFolderImage(newItem: MediaItem) {
        // Non-positive widths such as MATCH_PARENT or WRAP_CONTENT become -1; a fixed 200 px width
        // requests a 200x200 cover.
        val imageViewWidth = itemView.layoutParams.width.takeIf { it > 0 }?:-1
        val overrideSize = imageViewWidth
        val options = RequestOptions().override(overrideSize)
            .format(DecodeFormat.PREFER_RGB_565)
            .centerCrop()
        GlideUtils.loadImageView(newItem, imageView, options)
    }

}
