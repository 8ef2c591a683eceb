/*
 * Declares a list view contract that, on top of IMediaCoreListView, exposes item clicks as an
 * RxJava Observable of ClickEvent values. Each event carries the clicked item, its position, its
 * MaterialSelectedState and its LocalMediaCategory.Type. ClickEvent is sealed with two data-class
 * variants, so subscribers can branch on the kind of click with an exhaustive when.
 */
package com.bytedance.creativex.mediaimport.view.api

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState

import io.reactivex.Observable

interface IMediaSelectListView<DATA> : IMediaCoreListView<DATA> {

    fun observeItemClickEvent(): Observable<ClickEvent<DATA>>


    sealed class ClickEvent<DATA> {

        abstract val data: DATA

        abstract val position: Int

        abstract val state: MaterialSelectedState

        abstract val category: LocalMediaCategory.Type


        // Content and Selector have the same four fields, so only the subclass tells them apart,
        // and data-class equality never matches a Content against a Selector.
        data class Content<DATA>(
            override val data: DATA,
            override val position: Int,
            override val state: MaterialSelectedState,
            override val category: LocalMediaCategory.Type,
        ) : ClickEvent<DATA>()

        data class Selector<DATA>(
            override val data: DATA,
            override val position: Int,
            override val state: MaterialSelectedState,
            override val category: LocalMediaCategory.Type,
        ) : ClickEvent<DATA>()

    }

}
