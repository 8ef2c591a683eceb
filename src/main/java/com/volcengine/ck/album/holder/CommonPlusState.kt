/*
 * Toggles two indicator views when the selection changes. When selected, it passes false for the
 * plus indicator and true for the selected marker; when unselected it does the reverse. Subclasses
 * override these callbacks but reuse the protected, lazily found views and the plus background set
 * at construction.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderSelectedHandler
import com.bytedance.creativex.setVisibleOrGone
import com.volcengine.ck.album.R

/**
 * 单选和多选 插入状态
 */
internal open class CommonPlusState(itemView: View) : ViewHolderSelectedHandler.Default(itemView) {

    protected val hasSelectedView by lazy {
        provideHasSelectedView(itemView)
    }
    protected val plusSelectView by lazy {
        providePlusSelectedView(itemView)
    }

    /**
     * This runs in the constructor, so the base handler's indicatorText has the plus background
     * before the first bind.
     */
    init {
        indicatorText.setBackgroundResource(R.drawable.album_import_plus_selected)
    }

    override fun onSelected(selection: Int) {
        plusSelectView.setVisibleOrGone(false)
        hasSelectedView.setVisibleOrGone(true)
    }

    override fun onUnSelected() {
        plusSelectView.setVisibleOrGone(true)
        hasSelectedView.setVisibleOrGone(false)
    }

    private fun provideHasSelectedView(content: View): View {
        return content.findViewById(R.id.txt_multi_selected)
    }

    private fun providePlusSelectedView(content: View): View {
        return content.findViewById(R.id.fl_image_select_indicator)
    }
}
