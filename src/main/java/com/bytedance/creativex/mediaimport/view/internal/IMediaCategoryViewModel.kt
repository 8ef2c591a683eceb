/*
 * Contract exposing a LiveData list of MediaCategory entries with a no-argument load call.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

import com.bytedance.creativex.mediaimport.repository.api.MediaCategory

interface IMediaCategoryViewModel {

    val mediaCategory: LiveData<List<MediaCategory>>

    fun loadMediaCategory()

}
