/*
 * A bottom selector bar for the media preview screen, built on the base preview selector view. It
 * inflates its own layout into the root, makes the select button pick the item on the currently
 * shown pager page, and enables the confirm button only while the selector view model holds a
 * non-empty selection. init must call super.init first, then sets the confirm state from the
 * current selection and re-applies it on every change. The index, tip and index-background hooks
 * are overridden with empty bodies.
 */
package com.volcengine.ck.album.view.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewSelectorView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.setVisibleOrGone
import com.volcengine.ck.album.R

class AlbumPreviewSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    selectorUpdater: IMaterialSelectorUpdater<MediaItem>?,
    private val previewPagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
    enableIndexedSelect: Boolean = true,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.ck_confirm,
    viewConfigureBuilder: ((BasePreviewSelectorView.ViewConfigure) -> Unit)? = null
) : BasePreviewSelectorView<MediaItem>(
    root,
    lifecycleOwner,
    selectorViewModel,
    selectorUpdater,
    previewPagerViewModel,
    enableIndexedSelect,
    enableIndexedConfirm,
    confirmText,
    viewConfigureBuilder
) {
    override fun provideContentView(root: ViewGroup): ViewGroup {
        // With attachToRoot set to true, inflate returns the root itself rather than the layout's
        // top view, so the cast yields the passed root.
        return LayoutInflater.from(root.context)
            .inflate(R.layout.album_import_preview_selector_view, root, true) as ViewGroup
    }

    override fun handlePreCheckResult(
        valid: Boolean,
        selectionIndex: Int,
        state: MaterialSelectedState,
        currentItem: MediaItem
    ) {
        // Whatever the result of the pre-check, the tip and index texts are shown at full opacity.
        tipTextView?.alpha = 1f
        indexTextView?.alpha = 1f
    }

    override fun init() {
        super.init()
        // isNullOrEmpty treats a missing view model or an unset list as nothing selected, so the
        // confirm button starts disabled in those cases.
        setConfirmTextViewState(selectorViewModel?.selectedMaterials?.value.isNullOrEmpty())

        // The observer is bound to lifecycleOwner, so it stops receiving updates once that owner
        // is destroyed.
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner) {
            setConfirmTextViewState(it.isNullOrEmpty())
        }
    }

    override fun provideInitSelectView(selectView: View) {
        selectView.setOnClickListener {
            // The item comes from the first element of the pager's selected page pair; if there is
            // no page value, the click does nothing.
            val item = previewPagerViewModel?.selectedPage?.value?.first ?: return@setOnClickListener
            selectorViewModel?.select(item)
        }
    }

    /**
     * A true argument disables the button and applies the unable background with the white_50
     * color; false enables it with the enable background and plain white.
     */
    private fun setConfirmTextViewState(nothingSelected: Boolean) {
        if (nothingSelected) {
            confirmTextView?.apply {
                isEnabled = false
                setBackgroundResource(R.drawable.album_confirm_unable_bg)
                setTextColor(ContextCompat.getColor(context, R.color.white_50))
            }
        } else {
            confirmTextView?.apply {
                isEnabled = true
                setBackgroundResource(R.drawable.album_confirm_enable_bg)
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    override fun updateIndexText(state: MaterialSelectedState, selectionIndex: Int) {
    }

    override fun updateTipText(state: MaterialSelectedState) {
    }

    override fun updateIndexBackground(state: MaterialSelectedState) {
    }

    // The content view stays shown whatever value is requested.
    override var visible: Boolean
        get() = super.visible
        set(value) {
            contentView.setVisibleOrGone(true)
        }
}
