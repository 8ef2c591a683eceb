/*
 * Sorts a batch of media items with a comparator, newest date first by default. It notifies every
 * registered observer just before and just after sorting, passing the category type and the batch
 * size.
 */
package com.bytedance.creativex.mediaimport.repository.internal.fetcher

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory.Type
import com.bytedance.creativex.mediaimport.repository.api.MediaItem

/**
 * 默认媒体排序器
 */
class DefaultMediaSortOperator(
    private val categoryType: Type,
    private val comparator: Comparator<MediaItem> = compareByDescending { it.date },
) : IMediaSortOperator<MediaItem> {
    fun interface Observer {
        fun observeSort(isStart: Boolean, categoryType: Type, actualCount: Int)
    }

    // Not synchronized; an observer added twice is notified twice per phase.
    private val observers = mutableListOf<Observer>()

    override fun sort(list: List<MediaItem>): List<MediaItem> {
        observers.forEach {
            it.observeSort(true, categoryType, list.size)
        }
        // Sorts a copy, so the caller's list is unchanged; sortWith is stable, so items with equal
        // dates keep their input order.
        val sortedList = list.toMutableList()
        sortedList.sortWith(comparator)
        observers.forEach {
            it.observeSort(false, categoryType, list.size)
        }
        return sortedList
    }

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }
}
