/*
 * A scrollable tab row that keeps its Tab list and the strip's child views in the same order, with
 * selectedPosition indexing both. Clicks and the pager listener both go through selectTab.
 * selectTab updates the selection flags, redraws the strip's indicator, centres the tab and
 * notifies the listeners. tabMode switches between equal-width tabs that fill the view and
 * wrap-content tabs that scroll.
 */
package com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import java.lang.ref.WeakReference

/**
 * A row of tabs, each showing a custom view, with an indicator under the selected one. Listeners
 * learn whether a selection came from the linked ViewPager.
 */
class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val strip = object : LinearLayout(context) {
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)
            // getChildAt returns null for -1, so nothing is drawn before a tab is selected.
            getChildAt(selectedPosition)?.let {
                // 2 dp, drawn along the strip's bottom edge over the children; for example, 6 px
                // at density 3.
                val h = 2 * resources.displayMetrics.density
                canvas.drawRect(it.left.toFloat(), height - h, it.right.toFloat(), height.toFloat(), indicatorPaint)
            }
        }
    }
    private val indicatorPaint = Paint()
    private val tabs = mutableListOf<Tab>()
    private val listeners = mutableListOf<OnTabSelectedListener>()
    /**
     * -1 means nothing is selected.
     */
    private var selectedPosition = -1
    private var textColors: Pair<Int, Int>? = null
    var tabMode = MODE_FIXED
        set(value) {
            field = value
            // Fixed mode stretches the strip to the view's width, so the weighted tabs share it.
            isFillViewport = value == MODE_FIXED
            tabs.forEach { updateTabLayoutParams(it) }
        }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(strip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        indicatorPaint.color = color
        strip.invalidate()
    }

    /** Kept for tabs whose custom view is a plain text view. */
    fun setTabTextColors(normalColor: Int, selectedColor: Int) {
        textColors = normalColor to selectedColor
    }

    fun newTab(): Tab = Tab()

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    /**
     * The first tab added through this overload becomes selected.
     */
    fun addTab(tab: Tab) = addTab(tab, tabs.isEmpty())

    fun addTab(tab: Tab, setSelected: Boolean) {
        // The position equals the list index, which matches the strip's child index.
        tab.position = tabs.size
        tabs.add(tab)
        // A tab without a custom view gets a placeholder so the strip stays in step;
        // updateTabLayoutParams does not set the placeholder's layout params.
        val view = tab.customView ?: View(context)
        strip.addView(view)
        updateTabLayoutParams(tab)
        view.setOnClickListener { selectTab(tab, false) }
        if (setSelected) selectTab(tab, false)
    }

    fun removeAllTabs() {
        strip.removeAllViews()
        tabs.clear()
        // Listeners are kept and are not told that the selection was lost.
        selectedPosition = -1
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    internal fun selectTab(tab: Tab, fromViewPager: Boolean) {
        val previous = tabs.getOrNull(selectedPosition)
        // A reference check: selecting the current tab again only fires onTabReselected.
        if (previous === tab) {
            // Iterates a copy, so a listener may add listeners while it is being called.
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        previous?.let { old ->
            old.customView?.isSelected = false
            listeners.toList().forEach { it.onTabUnselected(old) }
        }
        selectedPosition = tab.position
        tab.customView?.isSelected = true
        strip.invalidate()
        // Posted so the scroll uses laid-out sizes. It centres the tab; for example, a view width
        // of 1080, a tab left edge of 900 and a tab width of 200 give x = 460.
        tab.customView?.let { v -> post { smoothScrollTo(v.left - (width - v.width) / 2, 0) } }
        listeners.toList().forEach { it.onTabSelected(tab, fromViewPager) }
    }

    private fun updateTabLayoutParams(tab: Tab) {
        tab.customView?.layoutParams = if (tabMode == MODE_FIXED) {
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    class Tab internal constructor() {
        var position: Int = -1
            internal set
        var customView: View? = null
            private set

        fun setCustomView(view: View): Tab {
            customView = view
            return this
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab, isFromViewPager: Boolean)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    /** Keeps the selected tab in step with the pager's page. */
    class TabLayoutOnPageChangeListener(tabLayout: TabLayout) : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Held weakly so the pager does not keep the tab row alive.
         */
        private val tabLayoutRef = WeakReference(tabLayout)

        override fun onPageSelected(position: Int) {
            val tabLayout = tabLayoutRef.get() ?: return
            // Passes true so listeners can tell pager-driven changes from clicks.
            tabLayout.getTabAt(position)?.let { tabLayout.selectTab(it, true) }
        }
    }

    companion object {
        const val MODE_SCROLLABLE = 0
        const val MODE_FIXED = 1
    }
}
