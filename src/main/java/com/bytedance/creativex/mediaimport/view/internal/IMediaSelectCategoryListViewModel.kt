/*
 * List view model whose categories LiveData groups items, with each entry pairing a CATEGORY with
 * its List of DATA.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

interface IMediaSelectCategoryListViewModel<CATEGORY, DATA> : IMediaCoreListViewModel<DATA> {

    val categories: LiveData<List<Pair<CATEGORY, List<DATA>>>>

}
