/*
 * Declares the root media-selection view model: requestData starts loading, and it exposes
 * per-category list, select-all, category, folder, pager and selector sub-view-models, most of
 * them nullable.
 */
package com.bytedance.creativex.mediaimport.view.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory

interface IMediaSelectViewModel<MEDIA, FOLDER> {

    fun requestData()

    fun mediaSelectListViewModel(category: LocalMediaCategory.Type): IMediaSelectListViewModel<MEDIA>?

    val selectAllViewModel: IMediaSelectAllViewModel

    val mediaCategoryViewModel: IMediaCategoryViewModel?

    val mediaFolderViewModel: IMediaFolderListViewModel<FOLDER>?

    val mediaPagerViewModel: IMediaSelectPagerViewModel<MediaCategory>?

    val mediaSelectorViewModel: IMaterialSelectorViewModel<MEDIA>?
}
