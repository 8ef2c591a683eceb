/*
 * Presents several child lazy pager adapters as one continuous pager. The total count is the sum
 * of the children's counts, and doOnMappedPosition routes each position-based call to the child
 * that owns that range, passing a local index. Item-based calls go to children that implement
 * ConcatenateAdapter and claim the item through canHandle, while update, notify and observer calls
 * go to every child. Saved state holds one entry per child in list order, so restoring needs the
 * same children in the same order.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.creativex.mediaimport.widget.viewpager.LazyPagerAdapter

/**
 * 串行组装多个Adapter，按位置分发给对应的子Adapter
 */
internal open class LazyConcatPagerAdapter : LazyPagerAdapter<Any>(), IConcatPagerAdapter<LazyPagerAdapter<*>> {

    /**
     * Replaced as a whole by updateAdapters. It starts empty, so the count is 0 and every
     * position-based call throws until a list is set.
     */
    private var _adapters: List<LazyPagerAdapter<*>> = emptyList()

    private val adapters: List<LazyPagerAdapter<*>>
        get() = _adapters

    override fun asPagerAdapter(): PagerAdapter = this

    override fun getCount(): Int = adapters.sumBy { it.count }

    /**
     * Children that do not implement ConcatenateAdapter are never asked, so they never match a
     * view.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = adapters.any { it is ConcatenateAdapter && it.canHandle(item) && it.isViewFromObject(view, item) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = doOnMappedPosition(position) { adapter, p -> adapter.destroyItem(container, p, item) }

    /**
     * If the child gives back null, the base implementation is called with the raw position, not
     * the mapped one.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = doOnMappedPosition(position) { adapter, p -> adapter.instantiateItem(container, p) ?: super.instantiateItem(container, position) }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) = doOnMappedPosition(position) { adapter, p -> adapter.setPrimaryItem(container, p, item) }

    override fun startUpdate(container: ViewGroup) = adapters.forEach { it.startUpdate(container) }

    override fun finishUpdate(container: ViewGroup) = adapters.forEach { it.finishUpdate(container) }

    /**
     * The first child that claims the item decides its position; if no child claims it, the base
     * result is used.
     */
    override fun getItemPosition(item: Any): Int = adapters.find { it is ConcatenateAdapter && it.canHandle(item) }?.getItemPosition(item) ?: super.getItemPosition(item)

    /**
     * When every child returns null, no ConcatenateState is built and the base state is returned
     * instead.
     */
    override fun saveState(): Parcelable? = adapters
            .map { it.saveState() }
            .takeIf { it.any { state -> state != null } }
            ?.let { ConcatenateAdapter.ConcatenateState(it) }
            ?: super.saveState()


    /**
     * State i goes to child i, and any state that is not a ConcatenateState is ignored.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        (state as? ConcatenateAdapter.ConcatenateState)?.states?.forEachIndexed { index, parcelable ->
            adapters[index].restoreState(parcelable, loader)
        }
    }

    /**
     * Only children are notified, because observers are registered on the children and a child's
     * notification reaches them directly.
     */
    override fun notifyDataSetChanged() {
        adapters.forEach { it.notifyDataSetChanged() }
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapters.forEach { it.registerDataSetObserver(observer) }
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapters.forEach { it.unregisterDataSetObserver(observer) }
    }

    override fun getPageTitle(position: Int): CharSequence? = doOnMappedPosition(position) { adapter, p -> adapter.getPageTitle(p) }

    override fun getPageWidth(position: Int): Float = doOnMappedPosition(position) { adapter, p -> adapter.getPageWidth(p) }

    override fun addLazyItem(container: ViewGroup?, position: Int): Any = doOnMappedPosition(position) { adapter, p -> requireNotNull(adapter.addLazyItem(container, p)) }

    override fun getItem(container: ViewGroup?, position: Int): Any = doOnMappedPosition(position) { adapter, p -> requireNotNull(adapter.getItem(container, p)) }

    override fun updateAdapters(list: List<LazyPagerAdapter<*>>) {
        this._adapters = list
    }

    /**
     * Walks the children, keeping start as the first raw position of the current child. With
     * counts 3, 0 and 2, raw position 4 skips [0,3), then the empty [3,3), and lands in [3,5) as
     * local index 1. Any position of 5 or more, or below 0, throws.
     */
    private inline fun <R : Any?> doOnMappedPosition(rawPosition: Int, mapped: (LazyPagerAdapter<*>, Int) -> R) :R {
        var start = 0
        adapters.forEach {
            val end = start + it.count

            if (start <= rawPosition && end > rawPosition) {
                return mapped.invoke(it, rawPosition - start)
            }

            start = end
        }

        throw IllegalStateException("position$rawPosition not available while count is $count")
    }
}
