/*
 * Shows a type label on album grid cells for GIF items and hides it for every other item. The
 * label TextView is found lazily on the first bind, and each bind sets its visibility explicitly.
 */
package com.volcengine.ck.album.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isGif
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderAnimatorHandler
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.volcengine.ck.album.R

/**
 * 为GIF素材显示类型标签
 */

internal class AlbumMaterialTypeHolder(itemView: View) :
    ViewHolderAnimatorHandler<MediaItem>(itemView), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    private val labelView by lazy {
        provideLabelView(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun handleBind(data: MediaItem, position: Int, state: BaseMediaViewHolder.State) {
        // Both branches set visibility because view holders are recycled. Without that, a cell
        // that once showed a GIF label would keep it after being rebound to a non-GIF item.
        if (data.isGif()) {
            labelView.text = itemView.resources.getString(R.string.ck_gif)
            labelView.visibility = View.VISIBLE
        } else {
            labelView.visibility = View.GONE
        }
    }


    private fun provideLabelView(content: View): TextView {
        return content.findViewById(R.id.type_label)
    }

}
