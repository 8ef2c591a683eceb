/*
 * Base selector bar for media import that inflates its layout into root and wires a debounced
 * confirm button and an optional clear button to the view model. It keeps the confirm label in
 * step with the view model's LiveData. init() must run once before use, because contentView is
 * lateinit and every provide hook reads it. Views are built before observers are registered.
 * Confirm clicks also go to a BehaviorSubject that observeSelectorEvent exposes.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.SelectorEvent
import com.ss.android.ugc.aweme.views.DebounceOnClickListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class BaseMaterialSelectorView<DATA>(
    private val root: ViewGroup,
    protected val lifecycleOwner: LifecycleOwner,
    protected val selectorViewModel: IMaterialSelectorViewModel<DATA>?,
    private val enableIndexedConfirm: Boolean,
    @StringRes protected val confirmText: Int
) : IMaterialSelectorView<DATA> {

    /**
     * Set only in init(), so reading selectorContentView earlier throws.
     */
    protected lateinit var contentView: ViewGroup

    protected var confirmView: View? = null

    protected var confirmTextView: TextView? = null

    private var clearView: View? = null

    /**
     * Keeps the latest SelectorEvent and replays it to each new subscriber.
     */
    private val selectorEventSubject = BehaviorSubject.create<SelectorEvent>()

    open fun init() {
        initView()

        initObserver()
    }

    private fun initView() {
        initContentView()

        initConfirmView()

        initClearView()
    }

    private fun initContentView() {
        contentView = provideContentView(root)
    }

    private fun initConfirmView() {
        confirmView = provideConfirmView(contentView)
        // The 1100 ms debounce blocks repeated confirms, and the event is emitted before
        // onConfirmClick asks the view model to confirm.
        confirmView?.setOnClickListener(object : DebounceOnClickListener(1100) {

            override fun doClick(v: View) {
                selectorEventSubject.onNext(SelectorEvent.Confirm)

                onConfirmClick()
            }
        })

        confirmTextView = provideConfirmTextView(contentView)
        // The label starts as the plain confirm string until a selection count arrives.
        confirmTextView?.let { it.text = it.context.resources.getString(confirmText) }
    }

    private fun initClearView() {
        clearView = provideClearView(contentView)
        clearView?.setOnClickListener {
            selectorViewModel?.clearSelections()
        }

    }

    protected open fun onConfirmClick() {
        selectorViewModel?.requestConfirm()
    }

    private fun initObserver() {
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner, Observer {
            onSelectionChanged(list = it)
        })

        selectorViewModel?.confirmEnable?.observe(lifecycleOwner, Observer {
            onConfirmEnableChanged(enable = it)
        })
    }

    protected open fun onConfirmEnableChanged(enable: Boolean) {
        // Enablement is shown only through the text view's selected state, and clicks stay wired.
        confirmTextView?.isSelected = enable
    }

    protected open fun onSelectionChanged(list: List<DATA>?) {
        // With indexed confirm off, the label keeps its initial text.
        if (!enableIndexedConfirm) return

        val newCount = list?.size ?: 0
        confirmTextView?.text = concatConfirmTextWithCount(confirmText, newCount)
    }

    protected open fun concatConfirmTextWithCount(@StringRes confirmText: Int, newCount: Int): String {
        val context = root.context
        val text = context.resources.getString(confirmText)
        // The count is shown only above one: 3 selections give "text(3)", while 0 or 1 give the
        // plain text.
        return if (newCount > 1) {
            "$text($newCount)"
        } else {
            text
        }
    }

    override fun observeSelectorEvent(): Observable<SelectorEvent> {
        // hide() hands out only an Observable, so callers cannot push events.
        return selectorEventSubject
            .hide()
    }

    override val selectorContentView: ViewGroup
        get() = contentView

    /**
     * selector布局中应该包含一个id为[R.id.sure_view]的TextView来展示已选择数目
     *
     */
    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        // Inflating with attachToRoot true returns root itself, which is why the result is cast to
        // ViewGroup.
        return LayoutInflater.from(root.context)
            .inflate(R.layout.tools_media_import_selector_view, root, true) as ViewGroup
    }

    protected open fun provideConfirmTextView(content: ViewGroup): TextView? {
        return content.findViewById(R.id.sure_view)
    }

    /**
     * By default the confirm view and the confirm text view are the same sure_view element.
     */
    protected open fun provideConfirmView(content: ViewGroup): View? {
        return content.findViewById(R.id.sure_view)
    }


    protected open fun provideClearView(content: ViewGroup): View? {
        // There is no clear button by default; a subclass that returns one gets clicks that clear
        // selections.
        return null
    }
}
