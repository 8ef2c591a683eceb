/*
 * Adapts a list of preview pages to a ViewPager: updatePages replaces the list, instantiateItem
 * builds a page view through the provider and attaches its content view, and destroyItem detaches
 * and destroys it. The page view object itself is the item the pager tracks.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import java.util.HashMap

abstract class BasePreviewPagerAdapter<DATA : Any>(
    private val pageViewProvider: (index: Int, data: DATA) -> IPreviewPageView<DATA>
) : PagerAdapter(), IPreviewPagerAdapter<IMediaSelectPagerView.Page<DATA>> {
    private val pageList = mutableListOf<IMediaSelectPagerView.Page<DATA>>()
    private val pageViewList = HashMap<Int, IPreviewPageView<DATA>>()

    override fun updatePages(list: List<IMediaSelectPagerView.Page<DATA>?>) {
        // Clearing first means pages from an earlier call never remain alongside the new ones.
        pageList.clear()
        pageList.addAll(list as List<IMediaSelectPagerView.Page<DATA>>)
    }

    override fun getCount() = pageList.size

    override fun asPagerAdapter(): PagerAdapter = this

    protected fun getPageData(position: Int) = pageList[position]

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // Matches by reference, because the item is the page view returned from instantiateItem
        // and owns exactly one content view.
        return (item as? IPreviewPageView<*>)?.contentView === view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageData = getPageData(position)
        val pageView = pageViewProvider(position, pageData.data)
        container.addView(pageView.contentView)
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? IPreviewPageView<*>)?.let {
            pageViewList.remove(position)
            // Detached from the container before destroy is called on the page view.
            container.removeView(it.contentView)
            it.destroy()
        }
    }
}
