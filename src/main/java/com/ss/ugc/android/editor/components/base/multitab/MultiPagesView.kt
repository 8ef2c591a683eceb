/*
 * Builds a tabbed resource page from a MultiTabConfig. init styles the tab bar and asks for
 * categories, directly for the text panel or through a listener for other panels. showCategories
 * then makes one fragment per category, binds pager and tabs, and keeps the selected tab's text
 * color in step. setMultiPageAdapter has to be called before categories arrive, since
 * showCategories returns without building pages when no adapter is set. A missing provider, pager
 * or tab layout likewise leaves the view with no pages.
 */
package com.ss.ugc.android.editor.components.base.multitab

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.listener.ExceptionResultData
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.base.theme.resourcepanel.MultiTabConfig
import com.ss.ugc.android.editor.components.R
import java.lang.ref.WeakReference

/**
 * A tab bar over a pager, one page per category of a menu: the text panel's categories for
 * menuItemName "text", else the categories the resource provider lists for that panel. The
 * MultiPageAdapter gives the fragment of each page and the manager that holds them.
 */
class MultiPagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Supplies what the pages need: the FragmentManager that holds the page fragments, and one
     * fragment for each category.
     */
    interface MultiPageAdapter {
        fun getFragmentManager(): FragmentManager
        fun providerItemFragment(category: ResourceCategory): Fragment
    }

    private val tabBar: View
    /**
     * Nullable views: showCategories builds nothing unless both the tab layout and the pager are
     * found.
     */
    val multiTabLayout: TabLayout?
    val viewPager: ViewPager?
    private val backButton: View

    /**
     * Null until setMultiPageAdapter; while it is null, showCategories returns without building
     * pages.
     */
    private var pageAdapter: MultiPageAdapter? = null

    // The provider holds its category listener weakly; this keeps it alive.
    private var categoryListener: ResourceListListener<ResourceCategory>? = null

    /**
     * The height of the tab bar (the view's height less its pages), in px.
     */
    val multiTabLayoutHeight: Int get() = tabBar.height

    /**
     * Inflates with attach true, so the four lookups find children of this view; tabBar and
     * backButton have non-null types, so a missing id throws here.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.editor_resview_multi_pages, this, true)
        tabBar = findViewById(R.id.resview_tab_bar)
        multiTabLayout = findViewById(R.id.resview_tab_layout)
        viewPager = findViewById(R.id.resview_view_pager)
        backButton = findViewById(R.id.resview_tab_back)
    }

    fun setMultiPageAdapter(adapter: MultiPageAdapter) {
        pageAdapter = adapter
    }

    fun init(config: MultiTabConfig) {
        backButton.visibility = if (config.showBackBtn) View.VISIBLE else View.GONE
        // A null leftIconClickAction makes the tap do nothing.
        backButton.setOnClickListener { config.leftIconClickAction?.invoke() }
        // The small style fixes the bar at 36 dp, for example 108 px at a density of 3.
        if (config.smallTabStyle) {
            tabBar.layoutParams = tabBar.layoutParams.apply {
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics).toInt()
            }
        }
        // runCatching turns any exception from reading the SDK config into null, so an unset SDK
        // or provider leaves the view with empty tabs and no pages.
        val provider = runCatching { EditorSDK.getInstance().config.resourceProvider }.getOrNull() ?: return
        // The text panel's category list is returned directly, so its pages are built during this
        // call; showOnlyCover is passed through unchanged.
        if (config.menuItemName == "text") {
            showCategories(provider.fetchTextPanelCategoryList(config.showOnlyCover), config)
            return
        }
        // Other panels get their categories through this listener; only onSuccess acts, and start
        // and failure leave the view without pages.
        val listener = object : ResourceListListener<ResourceCategory> {
            override fun onStart() {}
            override fun onSuccess(dataList: MutableList<ResourceCategory>) = showCategories(dataList, config)
            override fun onFailure(exceptionResult: ExceptionResultData, errorTips: String?) {}
        }
        // Replaces any listener from an earlier init call, so only the latest one stays strongly
        // held.
        categoryListener = listener
        provider.setResourceCategoryListListener(WeakReference(listener))
        // The listener is registered before the fetch, so a result delivered during the call still
        // reaches it.
        provider.fetchPanelCategoryList(config.menuItemName)
    }

    /**
     * fragments[i] is made from categories[i], and both lists go to CustomTabPageAdapter in the
     * same order; an empty list gives a pager with no tabs.
     */
    private fun showCategories(categories: List<ResourceCategory>, config: MultiTabConfig) {
        // Returns if the adapter was never set or a view is missing; the categories are not kept
        // for a later try.
        val adapter = pageAdapter ?: return
        val pager = viewPager ?: return
        val tabs = multiTabLayout ?: return
        val fragments = ArrayList(categories.map { adapter.providerItemFragment(it) })
        val tabPageAdapter = CustomTabPageAdapter(adapter.getFragmentManager(), context, fragments, categories)
        pager.adapter = tabPageAdapter
        // setupWithViewPager creates the tabs from the pager adapter, so the loop below has to run
        // after it to reach those tabs.
        tabs.setupWithViewPager(pager)
        // TextView.textSize is in sp: 12 with the small style, else 14.
        val textSize = if (config.smallTabStyle) 12f else 14f
        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i) ?: continue
            // Every tab starts in the unselected color white_50; the selected tab is recolored
            // right after the loop.
            tab.customView = tabPageAdapter.getCustomView(i, R.color.white_50, tabs)
            tab.customView?.findViewById<TextView>(R.id.tab_name)?.textSize = textSize
        }
        // The listener added below only fires on later changes, so the tab already selected at
        // setup is colored here.
        setTabTextColor(tabs.getTabAt(tabs.selectedTabPosition), config.selectTextColorId)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) = setTabTextColor(tab, config.selectTextColorId)
            override fun onTabUnselected(tab: TabLayout.Tab?) = setTabTextColor(tab, R.color.white_50)
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Does nothing when the tab, its custom view or its tab_name TextView is missing; colorId is a
     * color resource resolved through the context.
     */
    private fun setTabTextColor(tab: TabLayout.Tab?, colorId: Int) {
        tab?.customView?.findViewById<TextView>(R.id.tab_name)?.setTextColor(ContextCompat.getColor(context, colorId))
    }
}
