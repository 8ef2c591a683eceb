/*
 * Builds the picker's bottom bar, which shows a selected-count hint and a confirm button that
 * stays disabled while nothing is selected. init runs the base setup first, then initView applies
 * the current count once and initObserver reapplies the hint and confirm state on every change to
 * selectedMaterials. Hint text pushed in through updateHintText is ignored, so the count-based
 * hint is the only text shown.
 */
package com.volcengine.ck.album.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorBottomView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.volcengine.ck.album.R

/**
 * 媒体 选择器布局
 *
 */
internal class AlbumMediaSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.ck_confirm
) : BaseMaterialSelectorView<MediaItem>(
    root, lifecycleOwner, selectorViewModel, enableIndexedConfirm, confirmText
), IMaterialSelectorBottomView<MediaItem> {

    /**
     * Stays null until initView looks it up; every later use goes through a null-safe call.
     */
    private var hintTextView: TextView? = null

    /**
     * initView reads contentView and confirmTextView, so it runs after super.init. It sets the
     * state from the selection that exists now, and the observer then keeps that state up to date.
     */
    override fun init() {
        super.init()
        initView()
        initObserver()
    }

    private fun initView() {
        hintTextView = contentView.findViewById(R.id.album_selector_hint)
        // A missing view model or an unset value counts as zero selected, so the confirm button
        // starts disabled.
        val size = selectorViewModel?.selectedMaterials?.value?.size ?: 0
        setHintTextViewStyle(size)
        setConfirmTextViewState(size == 0)
    }

    private fun initObserver() {
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner) { data ->
            setHintTextViewStyle(data?.size ?: 0)
            // A null or empty list disables confirm. For example, with 3 items the hint shows the
            // count 3 and confirm is enabled.
            setConfirmTextViewState((data == null || data.isEmpty()))
        }
    }

    /**
     * Left empty on purpose, so text from outside never replaces the count hint.
     */
    override fun updateHintText(hintText: String) {
        // donothing
    }

    /**
     * When disable is true, the button is made unclickable and gets the unable background and
     * white_50 text; when false, it gets the enable background and white text. If confirmTextView
     * is null, nothing changes.
     */
    private fun setConfirmTextViewState(disable: Boolean) {
        if (disable) {
            confirmTextView?.run {
                isEnabled = false
                setBackgroundResource(R.drawable.album_confirm_unable_bg)
                setTextColor(ContextCompat.getColor(context, R.color.white_50))
            }
        } else {
            confirmTextView?.run {
                isEnabled = true
                setBackgroundResource(R.drawable.album_confirm_enable_bg)
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    /**
     * With zero items, the hint is pinned to the parent's start, top and bottom, which centres it
     * vertically. Once items exist, the bottom constraint is cleared, so it sits at the top.
     * Assigning layoutParams back is what applies the change, and the cast requires the hint's
     * parent to be a ConstraintLayout.
     */
    private fun setHintTextViewStyle(size: Int) {
        hintTextView?.run {
            text = context.getString(R.string.ck_editor_albumPicker_tips_selectedCount, size)
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also {
                if (size == 0) {
                    it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }
    }

    /**
     * With attachToRoot true, the returned view is root itself, which is why it can be cast to
     * ViewGroup.
     */
    override fun provideContentView(root: ViewGroup): ViewGroup {
        return LayoutInflater.from(root.context).inflate(R.layout.album_import_selector_view, root, true) as ViewGroup
    }
}
