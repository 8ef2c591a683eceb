/*
 * A generic list view over DATA items, exposing its content view, data loading, scrolling by
 * position or item, and teardown.
 */
package com.bytedance.creativex.mediaimport.view.api

import android.view.View

interface IMediaCoreListView<DATA> {
    fun getListContentView(): View

    fun destroy()
    fun loadData()
    fun scrollTo(position: Int)
    fun scrollTo(data: DATA)
    fun getViewInPosition(position: Int): View?
}
