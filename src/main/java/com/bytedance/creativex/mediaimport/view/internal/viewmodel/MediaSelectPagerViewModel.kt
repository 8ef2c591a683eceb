/*
 * Holds the selected pager page and its index as read-only LiveData that observers can watch.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel

open class MediaSelectPagerViewModel<DATA : Any> : IMediaSelectPagerViewModel<DATA> {

    private val _selectedPage = MutableLiveData<Pair<DATA, Int>>()
    override val selectedPage: LiveData<Pair<DATA, Int>>
        get() = _selectedPage

    /**
     * A null page is ignored and the previous selection stays; setting value must happen on the
     * main thread.
     */
    override fun selectPage(page: DATA?, index: Int) {
        if (page != null) {
            _selectedPage.value = page to index
        }
    }
}
