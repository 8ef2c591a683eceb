/*
 * Shows the strip of selected materials under the preview pager, with a hint giving the selected
 * count. The strip stays visible whatever it is asked. init registers two LiveData observers.
 * Selection-change events refresh the previously and newly highlighted rows and scroll to the new
 * one. Changes to the selected list update the hint's text and gravity. Each row's state comes
 * from selectorUpdater, or NON_SELECTED when it is null.
 */
package com.volcengine.ck.album.view.preview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectionListView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.payloadTrigger
import com.bytedance.creativex.mediaimport.view.internal.selector.MaterialSelectionListView
import com.bytedance.creativex.visibleOrGone
import com.volcengine.ck.album.R
import com.volcengine.ck.album.holder.AlbumBottomSelectionListViewHolder

/**
 * 预览时页面底部的已选列表 View
 */
class AlbumPreviewSelectionListView constructor(
    context: Context,
    lifecycle: LifecycleOwner,
    private val selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    private val selectorUpdater: IMaterialSelectorUpdater<MediaItem>?,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    viewConfigureBuilder: ((BaseMaterialSelectionListView.ViewConfigure) -> Unit)? = null,
) : MaterialSelectionListView(context, lifecycle, selectorViewModel, root, attachToRoot, viewConfigureBuilder),
    IPreviewSelectionListView<MediaItem> {

    /**
     * Stays null until init finds it. Until then setHintTextViewStyle does nothing.
     */
    private var hintTextView: TextView? = null

    // 列表始终保持可见
    override var visible: Boolean
        get() = contentView.visibleOrGone
        set(value) {
            // The incoming value is ignored, so even setting false leaves the strip shown.
            contentView.visibleOrGone = true
        }

    override fun init() {
        // super.init runs first so contentView and dataAdapter exist before observers and lookups
        // use them.
        super.init()
        // An observer may be called during observe while the hint view is still null, which makes
        // that call a no-op. The explicit setHintTextViewStyle below covers this case.
        initObserver(lifecycle)
        visible = true
        hintTextView = contentView.findViewById<TextView>(R.id.album_selector_hint)
        // A null view model, LiveData value or list all count as 0.
        val selectedCount = selectorViewModel?.selectedMaterials?.value?.size ?: 0
        setHintTextViewStyle(selectedCount)
    }

    private fun initObserver(lifecycle: LifecycleOwner) {
        // 监听选中项变化
        selectorUpdater
            ?.selectionChanged
            ?.observe(lifecycle) { (from, to) -> onSelectionChanged(from, to) }

        // 监听已选素材列表变化
        selectorViewModel
            ?.selectedMaterials
            ?.observe(lifecycle) { list ->
                setHintTextViewStyle(list?.size ?: 0)
            }
    }

    private fun setHintTextViewStyle(size: Int) {
        hintTextView?.let {
            it.text = context.getString(R.string.ck_editor_albumPicker_tips_selectedCount, size)
            // The cast assumes the hint's parent is a FrameLayout. A count of 0 centres the hint
            // vertically, and any other count pins it to the top.
            val params = (it.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = if (size == 0) Gravity.CENTER_VERTICAL else Gravity.TOP
            }
            // Reassigning layoutParams makes the gravity change take effect by requesting a new
            // layout.
            it.layoutParams = params
        }
    }

    private fun onSelectionChanged(from: Int, to: Int) {
        // A negative index means there is no row on that side. For example, from -1 to 3 refreshes
        // row 3 only and scrolls to it. payloadTrigger asks for a partial rebind of the row rather
        // than a full rebind.
        if (from >= 0) {
            // 更新之前选中项的状态
            dataAdapter.notifyItemChanged(from, payloadTrigger)
        }
        if (to >= 0) {
            // 更新新选中项的状态
            dataAdapter.notifyItemChanged(to, payloadTrigger)
            // 滚动到新选中项
            scrollTo(to)
        }
    }

    override fun getSelectionViewState(data: MediaItem): MaterialSelectedState {
        // The state is per preview page, so the row for the page being shown can differ from the
        // others.
        return selectorUpdater?.getPageSelectState(data) ?: MaterialSelectedState.NON_SELECTED
    }

    override fun updateSelectorListVisibility(nonSelected: Boolean) {
        // nonSelected is ignored, so the strip stays visible even when nothing is selected.
        visible = true
    }

    override fun provideContentView(root: ViewGroup?): View {
        // attachToRoot is true, so LayoutInflater returns root itself when root is non-null, not
        // the inflated layout.
        return LayoutInflater.from(context).inflate(R.layout.album_import_preview_selection_list_view, root, true)
    }

    override fun createSelectorViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (data: MediaItem, position: Int, fromState: MaterialSelectedState) -> Unit,
        cancelClickListener: (data: MediaItem, position: Int, fromState: MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.album_import_preview_selection_item_view, parent, false)
        // The delete_layout view becomes the holder's cancel target, while the rest of the row
        // goes to contentClickListener.
        val cancelView = view.findViewById<ImageView>(R.id.delete_layout)
        return AlbumBottomSelectionListViewHolder(view, cancelView, contentClickListener, cancelClickListener)
    }

}
