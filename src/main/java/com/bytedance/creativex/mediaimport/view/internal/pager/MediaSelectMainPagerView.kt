/*
 * Connects a ViewPager and a TabLayout that show one tab per media category page, whether local or
 * extra. updatePages stores the pages and rebuilds the tabs, and each tab yields a callback that
 * toggles its dot. It then groups adjacent pages of the same category class, asks the matching
 * creator for one PagerAdapter per group, and hands those adapters to a single concat adapter that
 * the pager shows. A tab selection, whether from a click or from a swipe mirrored into the tab
 * layout, calls selectPageActual and publishes the page with its index.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.ExtraMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialPagerView
import com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout.TabLayout
import com.ss.android.ugc.tools.CukaieManifest
import com.ss.android.ugc.tools.view.style.StyleTabItemView
import com.ss.android.ugc.tools.view.widget.setTabModeWithTabCount

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Inner container, manage multiple local and non-local category.
 */
open class MediaSelectMainPagerView(
    innerViewPager: ViewPager,
    private val innerTabLayout: TabLayout,
    private val localMediaAdapterCreator: (
        List<Pair<IMediaSelectPagerView.Page<LocalMediaCategory>, (Boolean) -> Unit>>
    ) -> PagerAdapter,
    private val extraAdapterCreator: (
        List<Pair<IMediaSelectPagerView.Page<ExtraMediaCategory>, (Boolean) -> Unit>>
    ) -> PagerAdapter? = {
        null
    },
    viewConfigureBuilder: (ViewConfigure.() -> Unit)? = null
) : BaseMaterialPagerView<MediaCategory>(innerViewPager), IMediaSelectPagerView<MediaCategory> {

    // Each default color is read from the app context's resources when an instance is built;
    // singleTabHides hides the tab strip only when there is exactly one page.
    open class ViewConfigure(
        var tabDotColor: Int = CukaieManifest.getAppContext().resources
            .getColor(R.color.tools_std_primary),
        var tabSelectedColor: Int = CukaieManifest.getAppContext().resources
            .getColor(R.color.tools_media_tab_text_selected),
        var tabUnSelectedColor: Int = CukaieManifest.getAppContext().resources
            .getColor(R.color.tools_media_tab_text_unselected),
        var tabTextOnlyBoldOnSelection: Boolean = true,
        var singleTabHides: Boolean = true
    )

    // init passes this instance to the constructor's builder before any tab is created, so
    // createTabView and initTabLayout read the configured values.
    protected val pagerViewConfigure = ViewConfigure()

    /**
     * The concat pager adapter of multiple pages.
     */
    private val concatPagerAdapter by lazy {
        /**
         * The same instance is kept across every updatePages call; only the list of adapters
         * inside it is replaced.
         */
        provideConcatPagerAdapter()
    }

    // Each read wraps the one lazily built concat adapter.
    override val pagerAdapter: PagerAdapter
        get() = concatPagerAdapter.asPagerAdapter()

    /**
     * Holds local and extra External pages.
     */
    private val _innerPages =
        arrayListOf<IMediaSelectPagerView.Page<MediaCategory>>()

    // Positions in this list match tab positions and pager positions, and its contents are
    // replaced on each updatePages.
    override val innerPages: List<IMediaSelectPagerView.Page<MediaCategory>>
        get() = _innerPages

    // A PublishSubject does not replay, so a subscriber sees only the selections made after it
    // subscribes, not the current page.
    private val pageSelectSubject =
        PublishSubject.create<Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>>()

    init {
        viewConfigureBuilder?.invoke(pagerViewConfigure)
        // Swipes move the selected tab, which in turn reaches onTabSelected below, so swipes and
        // tab taps publish through the same path.
        innerViewPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                innerTabLayout
            )
        )

        innerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab, isFromViewPager: Boolean) {
                val position = tab.position
                // A tab position with no matching page is ignored, and nothing is selected or
                // published for it.
                innerPages.getOrNull(position)?.let {
                    selectPageActual(position, true)
                    pageSelectSubject.onNext(it to position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    // hide() hands out a plain Observable, so callers cannot push values into the subject.
    override fun observePageSelected(): Observable<Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>> =
        pageSelectSubject.hide()

    override fun updatePages(
        pages: List<IMediaSelectPagerView.Page<MediaCategory>>,
        defaultPage: Int
    ) {
        // The pages must be replaced first, because initTabLayout reads innerPages.
        _innerPages.clear()
        _innerPages.addAll(pages)
        // Detaching before the adapters change lets the pager destroy its old pages through the
        // adapters that made them, and reattaching makes it rebuild them from the updated concat
        // adapter.
        if (innerViewPager.adapter != null) {
            innerViewPager.adapter = null
        }
        // The tabs are built before the adapters because the dot updaters they return are handed
        // to the adapter creators, index-aligned with the pages.
        val tabDotUpdaters = initTabLayout(defaultPage)
        updateConcatAdapter(pages, tabDotUpdaters)
        innerViewPager.adapter = concatPagerAdapter.asPagerAdapter()
        // A new adapter starts at item 0, so a defaultPage of 0 or less leaves the pager where it
        // is.
        if (defaultPage > 0) {
            innerViewPager.currentItem = defaultPage
        }
    }

    private fun initTabLayout(defaultPage: Int): List<(Boolean) -> Unit> {
        // For example, one page with singleTabHides set gives GONE, while zero pages or two or
        // more pages keep the strip visible.
        if (innerPages.size == 1 && pagerViewConfigure.singleTabHides) {
            innerTabLayout.visibility = View.GONE
        } else {
            innerTabLayout.visibility = View.VISIBLE
        }
        innerTabLayout.setTabModeWithTabCount(innerPages.size)

        innerTabLayout.removeAllTabs()
        val tabDotUpdaters = mutableListOf<(Boolean) -> Unit>()
        innerPages.forEachIndexed { index, page ->
            val (tabView, viewUpdate) = createTabView(page)

            val tab = innerTabLayout.newTab().setCustomView(tabView)
            // With defaultPage 2, the tab at index 2 is added as selected; with 0 or less, the tab
            // layout's own default selection applies.
            if (defaultPage > 0) {
                innerTabLayout.addTab(tab, index == defaultPage)
            } else {
                innerTabLayout.addTab(tab)
            }

            // Clicking the custom view selects the page directly, in addition to the tab layout's
            // own handling.
            tabView.setOnClickListener {
                selectPageActual(index, true)
            }

            tabDotUpdaters.add(viewUpdate)
        }
        return tabDotUpdaters
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateConcatAdapter(
        pages: List<IMediaSelectPagerView.Page<MediaCategory>>,
        tabDotUpdaterList: List<(Boolean) -> Unit>
    ) {
        // The creators receive page–updater pairs, so the two lists must line up one to one;
        // otherwise an IllegalArgumentException is thrown.
        require(pages.size == tabDotUpdaterList.size)

        val localPages = pages.filter {
            it.data is LocalMediaCategory
        }

        val types = localPages
            .map {
                (it.data as LocalMediaCategory).type
            }
        // For example, two local pages with the same type throw an IllegalArgumentException with
        // the list of types.
        require(types.toHashSet().size == localPages.size) {
            "duplicated local media category types found in $types"
        }

        // group 'pages' and 'tabDotUpdaterList' by MediaCategory type.
        val pageDataUpdaterListByType =
            arrayListOf<Pair<MediaCategory, MutableList<Pair<IMediaSelectPagerView.
            Page<MediaCategory>, (Boolean) -> Unit>>>>()
        pages.zip(tabDotUpdaterList).forEach {
            val page = it.first
            val mediaCategory = page.data
            val last = pageDataUpdaterListByType.lastOrNull()
            // Only adjacent pages of the same concrete class are merged. Local, local, extra,
            // local gives three groups, so the concat adapter keeps the pages in their original
            // order.
            if (last != null && last.first::class == mediaCategory::class) {
                last.second.add(it)
            } else {
                pageDataUpdaterListByType.add(
                    mediaCategory to mutableListOf(it)
                )
            }
        }

        // create pager adapter for each grouped data.
        val pagerAdapters = arrayListOf<PagerAdapter>()
        pageDataUpdaterListByType.forEach { (category, dataPairs) ->
            val adapter = when (category) {
                is LocalMediaCategory -> {
                    localMediaAdapterCreator.invoke(dataPairs as List<Pair<IMediaSelectPagerView.
                    Page<LocalMediaCategory>, (Boolean) -> Unit>>)
                }
                is ExtraMediaCategory -> {
                    extraAdapterCreator.invoke(dataPairs as List<Pair<IMediaSelectPagerView.
                    Page<ExtraMediaCategory>, (Boolean) -> Unit>>)
                }
            }
            // A null from a creator leaves that group out of the concat adapter; the default
            // extraAdapterCreator returns null for every extra group.
            if (adapter != null) {
                pagerAdapters += adapter
            }
        }
        (concatPagerAdapter as IConcatPagerAdapter<PagerAdapter>).updateAdapters(pagerAdapters)
    }

    // Returns the tab view and a callback that shows or hides its dot, which starts hidden;
    // overrides must keep this pair, because the callbacks are passed to the adapters.
    protected open fun createTabView(
        pageData: IMediaSelectPagerView.Page<MediaCategory>
    ): Pair<View, (Boolean) -> Unit> {
        val context = innerViewPager.context
        val tabView = StyleTabItemView(context)
        tabView.setText(pageData.name)
        tabView.showOrHideDotView(false)

        tabView.setOnlyBoldOnSelection(pagerViewConfigure.tabTextOnlyBoldOnSelection)
        tabView.setSelectColor(pagerViewConfigure.tabSelectedColor)
        tabView.setUnSelectColor(pagerViewConfigure
            .tabUnSelectedColor)
        tabView.setDotColor(pagerViewConfigure
            .tabDotColor)

        return tabView to { showDotView: Boolean ->
            tabView.showOrHideDotView(showDotView)
        }
    }

    // This is called only once, through the lazy delegate; updateConcatAdapter casts the result to
    // IConcatPagerAdapter<PagerAdapter> and passes it the grouped adapters.
    protected open fun provideConcatPagerAdapter(): IConcatPagerAdapter<*> = ConcatPagerAdapter()
}
