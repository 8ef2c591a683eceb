/*
 * Presents the pages of several PagerAdapters as one sequence. A global position is mapped to a
 * child and a local position by walking the children's counts in order. Observers registered on
 * this adapter are also registered on every child and are moved over when updateAdapters swaps the
 * list. A page object is traced back to a child only through ConcatenateAdapter.canHandle, so
 * children that do not implement it never claim a view or an item position.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 串行组装多个Adapter，按位置分发给对应的子Adapter (the plain form of [LazyConcatPagerAdapter])
 */
internal open class ConcatPagerAdapter : PagerAdapter(), IConcatPagerAdapter<PagerAdapter> {
    /**
     * Children in page order; every position mapping depends on this order.
     */
    private var adapters: List<PagerAdapter> = emptyList()
    /**
     * Observers registered on this adapter, kept so they can be moved onto a new list of children.
     */
    private val observers = mutableListOf<DataSetObserver>()
    /**
     * The children replaced by the last updateAdapters. They are held only during its
     * notifyDataSetChanged, so that destroyItem maps positions against the layout the pager still
     * shows.
     */
    private var retiredAdapters: List<PagerAdapter> = emptyList()

    override fun asPagerAdapter(): PagerAdapter = this

    override fun updateAdapters(list: List<PagerAdapter>) {
        // Observers leave the old children before the swap and join the new ones after it, so no
        // child keeps notifying the pager after it is dropped.
        observers.forEach { o -> adapters.forEach { it.unregisterDataSetObserver(o) } }
        retiredAdapters = adapters
        adapters = list
        observers.forEach { o -> adapters.forEach { it.registerDataSetObserver(o) } }
        // The pager's response to this notification runs synchronously, including destroyItem for
        // stale pages. retiredAdapters therefore still holds the old layout during it and can be
        // cleared right after.
        super.notifyDataSetChanged()
        retiredAdapters = emptyList()
    }

    /**
     * The total of the children's counts; for example, counts 3, 2 and 4 give 9 pages.
     */
    override fun getCount(): Int = adapters.sumOf { it.count }

    /**
     * A view belongs to a page only if some ConcatenateAdapter child both claims the item and
     * matches it to the view.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean =
        adapters.any { it is ConcatenateAdapter && it.canHandle(item) && it.isViewFromObject(view, item) }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        doOnMappedPosition(position) { adapter, p -> adapter.instantiateItem(container, p) }

    /**
     * Falls back to the current children when nothing has been retired.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
        doOnMappedPosition(position, retiredAdapters.ifEmpty { adapters }) { adapter, p -> adapter.destroyItem(container, p, item) }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) =
        doOnMappedPosition(position) { adapter, p -> adapter.setPrimaryItem(container, p, item) }

    /**
     * distinct() makes sure a child present in both the old and new lists gets only one call.
     */
    override fun startUpdate(container: ViewGroup) = (adapters + retiredAdapters).distinct().forEach { it.startUpdate(container) }

    override fun finishUpdate(container: ViewGroup) = (adapters + retiredAdapters).distinct().forEach { it.finishUpdate(container) }

    /**
     * Only the first child that claims the item is asked. An item that no child claims reads as
     * POSITION_NONE, and the pager then destroys it.
     */
    override fun getItemPosition(item: Any): Int =
        adapters.find { it is ConcatenateAdapter && it.canHandle(item) }?.getItemPosition(item) ?: POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? =
        doOnMappedPosition(position) { adapter, p -> adapter.getPageTitle(p) }

    /**
     * Null when no child has a state to save; otherwise one entry per child in order, with nulls
     * included.
     */
    override fun saveState(): Parcelable? = adapters.map { it.saveState() }
        .takeIf { it.any { state -> state != null } }
        ?.let { ConcatenateAdapter.ConcatenateState(it) }

    /**
     * Restores states by index, so the children must be in the same order as when the state was
     * saved. Surplus states or children are skipped.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        (state as? ConcatenateAdapter.ConcatenateState)?.states?.forEachIndexed { index, parcelable ->
            adapters.getOrNull(index)?.restoreState(parcelable, loader)
        }
    }

    /**
     * Registering on the children as well lets a change inside any child reach the pager directly.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {
        super.registerDataSetObserver(observer)
        observers.add(observer)
        adapters.forEach { it.registerDataSetObserver(observer) }
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        super.unregisterDataSetObserver(observer)
        observers.remove(observer)
        adapters.forEach { it.unregisterDataSetObserver(observer) }
    }

    /**
     * For example, with counts 3, 2 and 4, position 4 skips the first child (0 to 2) and falls in
     * the second (3 to 4) as local position 1. A position that is negative or 9 or above throws.
     */
    private inline fun <R> doOnMappedPosition(rawPosition: Int, layout: List<PagerAdapter> = adapters, mapped: (PagerAdapter, Int) -> R): R {
        var start = 0
        layout.forEach {
            val end = start + it.count
            if (rawPosition in start until end) {
                return mapped(it, rawPosition - start)
            }
            start = end
        }
        throw IllegalStateException("position$rawPosition not available while count is $count")
    }
}
