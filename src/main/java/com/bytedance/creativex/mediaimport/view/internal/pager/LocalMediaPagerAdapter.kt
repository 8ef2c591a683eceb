/*
 * Eager counterpart of the lazy adapter. instantiateItem builds a page through pageViewProvider
 * and adds its content view right away, and destroyItem removes that view and destroys the page.
 * Each item is the list view itself, matched to a view by identity.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import kotlin.Pair

internal class LocalMediaPagerAdapter<DATA : Any>(
        private val localMediaList: List<Pair<IMediaSelectPagerView.Page<LocalMediaCategory>, ((Boolean) -> Unit)>>,
        private val pageViewProvider: (LocalMediaCategory, ((Boolean) -> Unit)) -> IMediaSelectListView<DATA>) : PagerAdapter(), ConcatenateAdapter {
    override fun getCount(): Int = localMediaList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as? IMediaSelectListView<*>)?.getListContentView() === view

    /**
     * Lets a concatenating adapter send item-based calls to this adapter.
     */
    override fun canHandle(item: Any): Boolean = item is IMediaSelectListView<*>

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val (page, onRefreshCallback) = localMediaList[position]
        return pageViewProvider.invoke(page.data, onRefreshCallback)
                .also { container.addView(it.getListContentView()) }
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? IMediaSelectListView<*>)?.let {
            container.removeView(it.getListContentView())
            // Called only after the view has been removed, and items of any other type are
            // ignored.
            it.destroy()
        }
    }
}
