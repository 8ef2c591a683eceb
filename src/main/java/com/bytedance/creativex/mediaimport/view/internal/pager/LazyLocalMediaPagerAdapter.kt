/*
 * Builds local-media category pages but delays attaching their views. instantiateItem creates a
 * page through pageViewProvider and parks it in mLazyItems under its position. addLazyItem later
 * adds the parked page's view to the container, tags it and drops it from mLazyItems. A position
 * whose view is already in the container is found again by its tag, and destroyItem leaves
 * attached views in place.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import android.view.View
import android.view.ViewGroup
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.widget.viewpager.LazyPagerAdapter
import kotlin.Pair

class LazyLocalMediaPagerAdapter<DATA : Any>(
        private val localMediaList: List<Pair<IMediaSelectPagerView.Page<LocalMediaCategory>, ((Boolean) -> Unit)>>,
        private val pageViewProvider: (LocalMediaCategory, ((Boolean) -> Unit)) -> IMediaSelectListView<DATA> )
    : LazyPagerAdapter<IMediaSelectListView<DATA>>(), ConcatenateAdapter {

    companion object {
        /**
         * Returned for positions that are already attached. canHandle and isViewFromObject are
         * false for it.
         */
        private val dummyItem: Any = Object()
    }

    override fun getCount(): Int = localMediaList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as? IMediaSelectListView<*>)?.getListContentView() === view

    override fun canHandle(item: Any): Boolean = item is IMediaSelectListView<*>

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // 已添加的页面不在此处移除
    }

    /**
     * 页面尚未挂载时创建并缓存待懒加载的页面，否则返回占位对象
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // findViewWithTag matches the string from makeTag against the container and its
        // descendants.
        return if (container.findViewWithTag<View>(makeTag(position)) == null) {
            getItem(container, position).apply {
                mLazyItems.put(position, this)
            }
        } else {
            dummyItem
        }
    }

    override fun addLazyItem(container: ViewGroup, position: Int): IMediaSelectListView<DATA> {
        // The second tag holds the list view itself, so an attached page can be recovered from its
        // view.
        val mediaSelectItemView = (container.findViewWithTag<View>(makeTag(position))?.getTag(R.id.media_select_list_view_tag)) as? IMediaSelectListView<DATA>
        if (mediaSelectItemView == null) {
            // Relies on instantiateItem having cached an item for this position first.
            val item = mLazyItems[position].also { lazyItem ->
                val itemContainer = lazyItem.getListContentView().also { view ->
                    view.tag = makeTag(position)
                    view.setTag(R.id.media_select_list_view_tag, lazyItem)
                }
                container.addView(itemContainer)
                mLazyItems.remove(position)
            }

            return requireNotNull(item)
        }

        return mediaSelectItemView
    }

    /**
     * Builds a new page on every call and keeps nothing here.
     */
    override fun getItem(container: ViewGroup?, position: Int): IMediaSelectListView<DATA> {
        val (page, onRefreshCallback) = localMediaList[position]
        return pageViewProvider.invoke(page.data, onRefreshCallback)
    }

    private fun makeTag(position: Int) = "Lazy Attached $position to ViewPager"
}
