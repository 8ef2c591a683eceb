/*
 * Declares selecting a page by nullable data and index, and observing the selection as LiveData.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

interface IMediaSelectPagerViewModel<DATA> {

    fun selectPage(page: DATA?, index: Int)

    val selectedPage: LiveData<Pair<DATA, Int>>
}
