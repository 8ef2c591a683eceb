/*
 * Binds one media folder to a list row, showing its name, its item count and a cover thumbnail.
 * The cover comes from the folder's first video, or from its first image if the folder has no
 * videos. The abstract holder decides when the cover must be reloaded. Subclasses supply the image
 * view and the loading, and Default finds an ImageView and loads the cover with Glide,
 * center-cropped.
 */
package com.bytedance.creativex.mediaimport.view.internal.folder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.folderSize
import com.bytedance.creativex.mediaimport.view.internal.base.BaseFolderViewHolder
import com.ss.android.ugc.tools.CukaieManifest

abstract class FolderItemViewHolder<VIEW>(
    itemView: View,
    folderClickListener: (FolderItem, Int) -> Unit
) : BaseFolderViewHolder<FolderItem>(itemView, folderClickListener) {

    /**
     * Lazy so that the abstract provideImageView runs on first use and not during this
     * constructor, when the subclass is not yet fully built.
     */
    protected val imageView: VIEW by lazy {
        provideImageView()
    }
    protected val folderName: TextView = itemView.findViewById(R.id.tv_folder_name)
    protected val folderSize: TextView = itemView.findViewById(R.id.tv_folder_size)

    override fun bindData(folderData: FolderItem, position: Int, isPartLoad: Boolean) {
        folderName.text = folderData.name
        folderSize.text = folderData.folderSize().toString()
        // A partial load refreshes only the text. On a full load, if the previous folder's cover
        // was /a.mp4 and the new cover is also /a.mp4, nothing is reloaded. A null or empty new
        // path keeps the old image.
        if (!isPartLoad) {
            val oldPath = data?.folderMedia()?.path
            val newMedia = folderData.folderMedia()
            // Only reload the cover when the first media of the folder changed
            if (oldPath != newMedia?.path && newMedia != null && newMedia.path.isNotEmpty()) {
                loadFolderImage(newMedia)
            }
        }
    }

    protected abstract fun provideImageView(): VIEW

    protected abstract fun loadFolderImage(newItem: MediaItem)

    /**
     * Videos take precedence over images, and the result is null when the folder holds neither.
     */
    protected open fun FolderItem.folderMedia(): MediaItem? {
        return videoList.firstOrNull() ?: imageList.firstOrNull()
    }

    open class Default(
        itemView: View,
        folderClickListener: (FolderItem, Int) -> Unit
    ) : FolderItemViewHolder<ImageView>(itemView,
        folderClickListener) {
        override fun provideImageView(): ImageView {
            return itemView.findViewById(R.id.iv_folder)
        }

        override fun loadFolderImage(newItem: MediaItem) {
            val url = newItem.uri
            // Non-positive widths, such as MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0, all become
            // -1 before being passed to override.
            val width = itemView.layoutParams.width.let {
                if (it <= 0) {
                    -1
                } else {
                    it
                }
            }
            // RGB_565 uses two bytes per pixel instead of four. The application context ties the
            // request to the app's lifecycle, not to a screen's.
            val requestOptions = RequestOptions().override(width)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
            Glide.with(CukaieManifest.getAppContext())
                .load(url)
                .apply(requestOptions)
                .into(imageView)
        }
    }
}
