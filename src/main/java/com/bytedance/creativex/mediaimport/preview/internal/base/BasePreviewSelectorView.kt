/*
 * A selection bar for a media preview screen, built on the generic material selector view: it adds
 * a select toggle, a tip text, an index badge and a top mask, all styled through a ViewConfigure.
 * Clicking the select view asks selectorUpdater to flip the current item's state. The resulting
 * selectorUpdate events refresh the tip, index and badge, then optionally run a validity pre-check
 * that dims them. A second observer on the selected materials shows the mask and marks the confirm
 * text. When direct confirm is enabled, confirm with nothing selected picks the current preview
 * page instead.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectorView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.bytedance.creativex.visibleOrGone

open class BasePreviewSelectorView<DATA>(
    root: ViewGroup, lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<DATA>?,
    private val selectorUpdater: IMaterialSelectorUpdater<DATA>?,
    private val previewPagerViewModel: IPreviewPagerViewModel<DATA>? = null,
    private val enableIndexedSelect: Boolean = true,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.tools_media_next,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : BaseMaterialSelectorView<DATA>(
    root,
    lifecycleOwner,
    selectorViewModel,
    enableIndexedConfirm,
    confirmText
),
    IPreviewSelectorView<DATA> {
    /**
     * Property initializers and init blocks run in declaration order, so this default instance
     * exists before the init block below lets viewConfigureBuilder mutate it; every later read
     * sees the builder's values.
     */
    protected val viewConfigure = ViewConfigure()
    protected var selectView: View? = null
    protected var tipTextView: TextView? = null
    protected var indexTextView: TextView? = null
    protected var topMaskView: View? = null


    /**
     * With no mask view this getter reads false and the setter does nothing.
     */
    override var maskVisible: Boolean
        get() = topMaskView?.visibleOrGone == true
        set(value) {
            topMaskView?.visibleOrGone = value
        }

    override var visible: Boolean
        get() = contentView.visibleOrGone
        set(value) {
            contentView.visibleOrGone = value
        }

    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * Views are looked up and styled before observers are registered, because LiveData delivers
     * its current value on observe and the callbacks write to these view fields.
     */
    override fun init() {
        super.init()
        initView()
        initObserver(lifecycleOwner)
    }

    private fun initView() {
        initSelectView()
        initIndexText()
        initTipText()
        initTopMaskView()
        with(viewConfigure) {
            // Zero means unset, so the inflated layout's own background and text color stay in
            // place.
            if (confirmViewBg != 0) {
                confirmView?.setBackgroundResource(confirmViewBg)
            }
            if (confirmTextColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(contentView.context, confirmTextColor)
                confirmTextView?.setTextColor(colorStateList)
            }
        }
    }

    private fun initObserver(lifecycleOwner: LifecycleOwner) {
        // Each update is destructured into index, selected state and current item; the display is
        // refreshed first so a pre-check result then only adjusts alpha on the fresh text.
        selectorUpdater?.selectorUpdate?.observe(
            lifecycleOwner,
            Observer { (index, selectedState, currentItem) ->
                onSelectorUpdate(index, selectedState, currentItem)
                tryPreCheckValid(index, selectedState, currentItem)
            })

        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner, Observer {
            // A null list and an empty list both count as nothing selected.
            val nothingSelected = it.isNullOrEmpty()
            maskVisible = !nothingSelected
            if (viewConfigure.enableDirectlyConfirm) {
                // This only sets the confirm text to selected when the selection empties; nothing
                // here resets it to false.
                if (nothingSelected) {
                    confirmTextView?.isSelected = true
                }
            }
        })
    }

    private fun initSelectView() {
        // The click listener is attached by provideInitSelectView before the view is stored in the
        // field.
        val selectView = provideSelectionView(contentView)
        provideInitSelectView(selectView)
        this.selectView = selectView
    }

    private fun initIndexText() {
        indexTextView = provideIndexView(contentView)
    }

    private fun initTipText() {
        tipTextView = provideTipView(contentView)
    }

    private fun initTopMaskView() {
        topMaskView = provideTopMaskView(contentView)
    }

    private fun tryPreCheckValid(
        index: Int, state: MaterialSelectedState, currentItem: DATA
    ) {
        // This does nothing unless preCheckSelectorValid is set; unselected items go through the
        // view model's check, whose callback delivers the result, while selected ones skip it.
        if (viewConfigure.preCheckSelectorValid) {
            if (!state.isSelected) {
                // True from preCheckValid means the item passes every pre-select validator.
                selectorViewModel?.preCheckValid(currentItem, false) {
                    handlePreCheckResult(it, index, state, currentItem)
                }
            } else {
                // Already selected items are treated as valid
                handlePreCheckResult(true, index, state, currentItem)
            }
        }
    }

    protected open fun handlePreCheckResult(
        valid: Boolean, selectionIndex: Int, state: MaterialSelectedState, currentItem: DATA
    ) {
        // Invalid items get both texts dimmed to 0.34 alpha; valid ones restore full opacity.
        tipTextView?.alpha = if (valid) 1f else 0.34f
        indexTextView?.alpha = if (valid) 1f else 0.34f
    }

    protected open fun onSelectorUpdate(
        selectionIndex: Int, state: MaterialSelectedState, currentItem: DATA
    ) {
        updateTipText(state)
        updateIndexText(state, selectionIndex)
        updateIndexBackground(state)
    }

    protected open fun updateTipText(state: MaterialSelectedState) {
        tipTextView?.setText(with(viewConfigure) {
            if (state.isSelected) {
                tipTextSelected
            } else {
                tipTextUnSelected
            }
        })
    }

    protected open fun updateIndexText(
        state: MaterialSelectedState,
        selectionIndex: Int
    ) {
        // When duplicate selection is allowed or indexing is off, the text keeps whatever it
        // already shows.
        if (viewConfigure.enableDuplicatedSelect || !enableIndexedSelect) {
            // Don't need to update index
        } else {
            // Selection indices are zero-based, so index 0 shows "1" and index 2 shows "3"; an
            // unselected item or a negative index clears the text.
            indexTextView?.text = if (state.isSelected && selectionIndex >= 0) {
                (selectionIndex + 1).toString()
            } else ""
        }
    }

    protected open fun updateIndexBackground(state: MaterialSelectedState) {
        indexTextView?.setBackgroundResource(with(viewConfigure) {
            if (state.isSelected) {
                indicatorSelectedBg
            } else {
                indicatorUnSelectedBg
            }
        })
    }

    /**
     * The first element of the current preview page is selected as the single item, and the base
     * confirm is not called on this path; with no page value nothing happens.
     */
    override fun onConfirmClick() {
        // Select the current page item when nothing is selected yet.
        if (viewConfigure.enableDirectlyConfirm && isNothingSelected()) {
            previewPagerViewModel?.selectedPage?.value?.first?.let {
                selectorViewModel?.selectSingle(it)
            }
        } else {
            super.onConfirmClick()
        }
    }

    private fun isNothingSelected(): Boolean {
        return selectorViewModel?.selectedMaterials?.value.isNullOrEmpty()
    }

    open class ViewConfigure(
        var tipTextSelected: Int = R.string.tools_media_selected_label,
        var tipTextUnSelected: Int = R.string.tools_media_select,
        var preCheckSelectorValid: Boolean = false,
        var enableDuplicatedSelect: Boolean = false,
        var indicatorSelectedBg: Int = R.drawable.tools_media_import_ic_media_selected,
        var indicatorUnSelectedBg: Int = R.drawable.tools_media_import_bg_image_select,
        var confirmViewBg: Int = 0,
        var confirmTextColor: Int = 0,
        var enableDirectlyConfirm: Boolean = false,
        // Null keeps the default logic of BaseMaterialSelectorView.
        var concatConfirmTextWithCount: ((confirmText: Int, count: Int) -> String)? = null
    )

    /**
     * A formatter from ViewConfigure takes precedence; only when it is null does the base
     * formatting apply.
     */
    override fun concatConfirmTextWithCount(confirmText: Int, newCount: Int): String {
        return viewConfigure.concatConfirmTextWithCount?.invoke(confirmText, newCount)
            ?: super.concatConfirmTextWithCount(confirmText, newCount)
    }

    override fun provideContentView(root: ViewGroup): ViewGroup {
        // With attachToRoot true, inflate returns root itself, so contentView is the passed
        // container rather than the layout's top view.
        return LayoutInflater.from(root.context).inflate(
            R.layout.tools_media_import_preview_selector_view, root, true
        ) as ViewGroup
    }

    override fun provideConfirmTextView(content: ViewGroup): TextView? {
        // Under direct confirm the confirm text starts out selected, matching the empty-selection
        // state set by the observer.
        return super.provideConfirmTextView(content)?.also {
            if (viewConfigure.enableDirectlyConfirm) {
                it.isSelected = true
            }
        }
    }

    /**
     * This may return null; maskVisible and the observer handle a missing mask.
     */
    protected open fun provideTopMaskView(content: View): View? {
        return content.findViewById(R.id.preview_top_mask_with_docker)
    }

    protected open fun provideSelectionView(content: View): View {
        return content.findViewById(R.id.select_layout)
    }

    protected open fun provideIndexView(content: View): TextView {
        return content.findViewById(R.id.index_txt)
    }

    protected open fun provideTipView(content: View): TextView {
        return content.findViewById(R.id.tip_txt)
    }

    /**
     * Subclasses can override this to replace the default click behavior, which toggles the
     * current item through selectorUpdater.
     */
    protected open fun provideInitSelectView(selectView: View) {
        selectView.setOnClickListener {
            selectorUpdater?.changeCurrentSelectState()
        }
    }
}
