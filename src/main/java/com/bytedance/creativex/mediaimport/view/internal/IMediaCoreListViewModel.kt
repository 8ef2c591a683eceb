/*
 * Exposes a list's data and page state as LiveData, plus requestData to ask for data.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

interface IMediaCoreListViewModel<DATA> {
    val listData: LiveData<List<DATA>>
    val pageState: LiveData<CommonUiState>
    fun requestData()
}
