/*
 * Adds a hint text and category-driven visibility to the media selector's bottom bar, on top of
 * BaseMaterialSelectorView. During construction viewConfigureBuilder edits a ViewConfigure. init
 * then runs the base setup, binds the hint view, applies an optional confirm background and starts
 * observing the pager's selected category. Each category change can swap the hint text and shows
 * or hides the whole content view through showInCategory. The protected open hooks let subclasses
 * change the hint lookup and the category handling.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorBottomView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.bytedance.creativex.setVisibleOrGone
import com.ss.android.ugc.tools.CukaieManifest
import kotlin.Pair

open class MediaSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    private val pagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? = null,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.tools_media_next,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : BaseMaterialSelectorView<MediaItem>(
    root = root,
    lifecycleOwner = lifecycleOwner,
    selectorViewModel = selectorViewModel,
    enableIndexedConfirm = enableIndexedConfirm,
    confirmText = confirmText
), IMaterialSelectorBottomView<MediaItem> {

    /**
     * hintText is read from app resources when the object is built. By default the bar shows only
     * for LocalMediaCategory, and confirmViewBg 0 keeps the base background.
     */
    open class ViewConfigure(
        var hintText: String = CukaieManifest.getAppContext().resources.getString(
            R.string.tools_media_selector_mix_hint
        ),
        var updateHintTextOnCategoryChanged: Boolean = true,
        var hintTextProvider: ((MediaCategory) -> String)? = null,
        var showInCategory: (MediaCategory) -> Boolean = { it is LocalMediaCategory },
        var confirmViewBg: Int = 0
    ) {
        // A provider, when set, wins for every category; without one, each category gets the same
        // hintText.
        fun provideHintText(category: MediaCategory): String =
            hintTextProvider?.invoke(category) ?: hintText
    }

    /**
     * Declared before the init block, so it already exists when the builder runs, because Kotlin
     * runs initializers and init blocks in source order.
     */
    protected val viewConfigure = ViewConfigure()
    protected var hintTextView: TextView? = null

    /**
     * Runs during construction, before init(), so initView already sees the builder's settings.
     */
    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * The observer is added last so the hint view is bound before the first category callback,
     * which LiveData may deliver at once if a value is already set.
     */
    override fun init() {
        super.init()
        initView()
        initObserver()
    }

    private fun initView() {
        initHintView()
        // 0 is treated as "no background resource", so the view keeps the one the base class gave
        // it.
        if (viewConfigure.confirmViewBg != 0) {
            confirmView?.setBackgroundResource(viewConfigure.confirmViewBg)
        }
    }

    private fun initObserver() {
        pagerViewModel?.selectedPage?.observe(lifecycleOwner, object : Observer<Pair<MediaCategory, Int>> {
            override fun onChanged(pair: Pair<MediaCategory, Int>?) {
                pair?.let {
                    onCategoryChanged(pair.first, pair.second)
                }
            }
        })
    }

    private fun initHintView() {
        // The first text is the static hintText. A category-specific text appears only after the
        // first category change.
        hintTextView = provideHintView(contentView)?.apply {
            text = viewConfigure.hintText
        }
    }

    override fun updateHintText(hintText: String) {
        hintTextView?.text = hintText
    }

    protected open fun onCategoryChanged(category: MediaCategory, index: Int) {
        handleHintTextChange(category, index)
        handleSelectorViewVisibility(category, index)
    }

    protected open fun handleHintTextChange(category: MediaCategory, index: Int) {
        // When disabled, the hint keeps whatever was last set, including text set by outside calls
        // to updateHintText.
        if (viewConfigure.updateHintTextOnCategoryChanged) {
            updateHintText(viewConfigure.provideHintText(category))
        }
    }

    protected open fun handleSelectorViewVisibility(category: MediaCategory, index: Int) {
        // With the default predicate, selecting a non-local category sets the whole bar to GONE,
        // and a local one makes it visible again.
        contentView.setVisibleOrGone(viewConfigure.showInCategory(category))
    }

    /**
     * If the layout lacks this id, hintTextView stays null and every hint update does nothing.
     */
    protected open fun provideHintView(content: View): TextView? =
        content.findViewById(R.id.tv_selector_hint)
}
