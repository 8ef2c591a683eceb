/*
 * List view model contract that adds a lookup from an item to its Int position.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IMediaSelectListViewModel<DATA> : IMediaCoreListViewModel<DATA> {

    fun getDataPosition(data: DATA): Int

}
