package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory.Type.ALL
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory.Type.IMAGE
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory.Type.VIDEO
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectAllViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel
import com.bytedance.creativex.mediaimport.view.internal.SelectAllEvent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

/**
 * Base implementation for media select all view model for pictures and videos. The representation of
 * "picture" and "video" are classified into [IMediaSelectViewModel.mediaPagerViewModel].
 * The [MediaCategory] which represents both "picture" and "video" is used for the uniform implementation
 * of select all logic.
 */
internal abstract class BaseMediaSelectAllViewModel<DATA, FOLDER>(
        lifecycleOwner: LifecycleOwner,
        private val viewModel: IMediaSelectViewModel<DATA, FOLDER>? = null,
        private val isFolderSupportSelectAll: ((FOLDER, LocalMediaCategory.Type) -> Boolean)? = null,
) : IMediaSelectAllViewModel {

    private val _selectAllAvailableChanged = MutableLiveData<Boolean>()
    override val selectAllAvailableChanged: LiveData<Boolean>
        get() = _selectAllAvailableChanged

    private val _selectAllSupportedChanged = MutableLiveData<Boolean>()
    override val selectAllSupportedChanged: LiveData<Boolean>
        get() = _selectAllSupportedChanged

    protected fun getViewModel() = viewModel

    /**
     * cached all available map.
     */
    private val folderSelectAllAvailableMap =
            LinkedHashMap<FOLDER, MutableMap<LocalMediaCategory.Type, Boolean>>()

    /**
     * cached all selected count map. The order of element of the value is 'video count' and then 'picture count'.
     */
    private val folderSelectedCountMap =
            LinkedHashMap<FOLDER, IntArray>()

    /**
     * As a PublishSubject, it gives subscribers only the events emitted after they subscribe.
     */
    internal val selectAllEventSubject = PublishSubject.create<SelectAllEvent>()

    init {
        viewModel?.mediaSelectorViewModel?.selectionChanged?.observe(lifecycleOwner, Observer {
            updateSelectedCountAndDispatchAvailableChange(it.first, it.second.isSelected)
        })

        viewModel?.mediaPagerViewModel?.selectedPage?.observe(lifecycleOwner, Observer {
            val folder = getSelectedFolder() ?: return@Observer
            val category = it.first as? LocalMediaCategory ?: return@Observer

            val categoryType = category.type ?: return@Observer

            // A page switch reuses the cached status for the folder. Availability is dispatched
            // only when the new category supports select all.
            if (updateSelectAllSupportStatus(folder, categoryType)) {
                dispatchSelectAllAvailableChanged(folder, categoryType)
            }
        })

        viewModel?.mediaFolderViewModel?.selectedFolder?.observe(lifecycleOwner, Observer {
            val newFolder = it ?: return@Observer

            val category = getSelectedCategory() ?: return@Observer

            // A folder switch recomputes the status first, because the cache may never have been
            // filled for the new folder.
            if (updateSelectAllSupportStatus(newFolder.first, category)) {
                updateFolderSelectAllStatus(newFolder.first)
                dispatchSelectAllAvailableChanged(newFolder.first, category)
            }
        })
    }

    private fun getSelectedFolder() =
            viewModel?.mediaFolderViewModel?.selectedFolder?.value?.first

    private fun getSelectedCategory() =
            (viewModel?.mediaPagerViewModel?.selectedPage?.value?.first
                    as? LocalMediaCategory)?.type

    override fun observeSelectAllEvent(): Observable<SelectAllEvent> {
        // hide() keeps callers from casting back to the subject and emitting events themselves.
        return selectAllEventSubject.hide()
    }

    /**
     * Returns null, with no events, when the folder or category is unknown or the category list is
     * empty.
     */
    override fun selectAll() = doWithSelectedFolderList { category, list ->
        selectAllEventSubject.onNext(SelectAllEvent.SelectAllStarted(category))
        // The finished or canceled event is emitted only when the returned flow is collected and
        // completes.
        viewModel?.mediaSelectorViewModel?.selectMultiple(list)?.onCompletion {
            selectAllEventSubject.onNext(createSelectAllCompletionEvent(category, it))
        }
    }

    override fun cancelAll() = doWithSelectedFolderList { category, list ->
        selectAllEventSubject.onNext(SelectAllEvent.ClearSelectionStarted(category))
        viewModel?.mediaSelectorViewModel?.cancelMultiple(list)?.onCompletion {
            selectAllEventSubject.onNext(SelectAllEvent.ClearSelectionFinished(category))
        }
    }

    override fun showHideSelectAllView(showHide: Boolean) {
        if (showHide) {
            //if the category in current directory supports select all
            //then the support status can be dispatched
            val folder = getSelectedFolder() ?: return
            val category = getSelectedCategory() ?: return
            // When the category is unsupported, showing leaves the previous supported value
            // unchanged rather than setting it to false.
            if (!isCategoryInFolderSupportSelectAll(folder, category)) {
                return
            }
            _selectAllSupportedChanged.value = true
        } else {
            _selectAllSupportedChanged.value = false
        }
    }

    internal fun createSelectAllCompletionEvent(
            category: LocalMediaCategory.Type, throwable: Throwable?
    ): SelectAllEvent {
        // Any cause, including a cancellation of the collecting coroutine, is reported as
        // SelectAllCanceled.
        return if (throwable == null) {
            SelectAllEvent.SelectAllFinished(category)
        } else SelectAllEvent.SelectAllCanceled(category)
    }

    /**
     * @param changedCategory The changed media category. Now there are only 3 categories supported.
     *                        All([LocalMediaCategory.Type.ALL])/Image([LocalMediaCategory.Type.IMAGE])/
     *                        Video([LocalMediaCategory.Type.VIDEO]). The calculation of ALL is based on
     *                        the selected count between Image and Video.
     */
    private fun dispatchSelectAllAvailableChanged(folder: FOLDER, changedCategory: LocalMediaCategory.Type) {
        // A folder or category with no cached status is treated as available. This covers a folder
        // whose counts were never computed.
        val selectAllAvailable = selectAllAvailableMap(folder)[changedCategory] ?: true
        _selectAllAvailableChanged.value = selectAllAvailable
    }

    /**
     * run the [block] with the media category and the all media list of the category in the folder.
     * If the selected category or folder is missing, or the list is empty,
     * then [block] is skipped.
     */
    private fun <R> doWithSelectedFolderList(
            block: (category: LocalMediaCategory.Type, list: List<DATA>) -> R?
    ) = run {
        val category = getSelectedCategory() ?: return@run null
        val folder = getSelectedFolder() ?: return@run null

        val list = categoricalListInFolder(folder, category)

        if (list.isEmpty()) {
            return@run null
        }

        block(category, list)
    }


    /**
     * @return A [MutableMap] instance containing all modified select all available status.
     * The key-value pairs are the category-supportStatus pairs.
     */
    private fun selectAllAvailableMap(folder: FOLDER) =
            folderSelectAllAvailableMap.getOrPut(folder) { mutableMapOf() }

    /**
     * @return A [IntArray] instance which stores the selected count of related category of
     * the [LocalMediaCategory]. The order of element is video count and then image count.
     */
    private fun selectedCountArray(folder: FOLDER) =
            folderSelectedCountMap.getOrPut(folder) { intArrayOf(0, 0) }

    /**
     * @return the select all support status if the category in the folder supports the select all operation.
     */
    private fun updateSelectAllSupportStatus(
            folder: FOLDER, category: LocalMediaCategory.Type
    ) = run {
        val isSupported = isCategoryInFolderSupportSelectAll(folder, category)
        // Setting a MutableLiveData value must happen on the main thread. This also holds for the
        // other value writes in this class.
        _selectAllSupportedChanged.value = isSupported
        return@run isSupported
    }

    private fun isCategoryInFolderSupportSelectAll(
            folder: FOLDER, category: LocalMediaCategory.Type
    ): Boolean {
        // An empty list always means unsupported, even if the callback would allow it. With no
        // callback, any non-empty category is supported.
        return (if (categoricalListInFolder(folder, category).isEmpty()) return false
        else isFolderSupportSelectAll?.invoke(folder, category) != false)
    }

    private fun updateSelectedCountAndDispatchAvailableChange(list: List<DATA>, selected: Boolean) {
        val folder = getSelectedFolder() ?: return
        val category = getSelectedCategory() ?: return

        // Counts must be updated before the status is recomputed, because the status is derived
        // from them. The status is refreshed even when select all is unsupported, so the cache
        // stays current for later page or folder switches.
        updateSelectedCountArray(list, selected)
        updateFolderSelectAllStatus(folder)

        if (!isCategoryInFolderSupportSelectAll(folder, category)) {
            return
        }

        dispatchSelectAllAvailableChanged(folder, category)
    }

    /**
     * Update the selected count data of all related categories.
     */
    private fun updateSelectedCountArray(changedList: List<DATA>, selected: Boolean) {

        // Counts go to the folder that owns each item, not to the folder currently shown. This
        // keeps counts right when the selection spans folders. Items whose folder comes back null
        // are skipped. Counts are not clamped, so a deselect with no matching select drives them
        // below zero.
        changedList.forEach { data ->
            val folderOfData = mediaRelatedFolder(data) ?: return@forEach

            val countData = selectedCountArray(folderOfData)
            val currentVideoCount = countData[0]
            val currentImageCount = countData[1]
            // Each item adds to exactly one slot. Index 0 holds videos and index 1 holds images,
            // and the same order is read back in isFolderCategoryAllSelected.
            val countShouldUpdateVideo = if (data.isVideo()) 1 else 0
            val countShouldUpdateImage = if (!data.isVideo()) 1 else 0

            if (selected) {
                countData[0] = currentVideoCount + countShouldUpdateVideo
                countData[1] = currentImageCount + countShouldUpdateImage
            } else {
                countData[0] = currentVideoCount - countShouldUpdateVideo
                countData[1] = currentImageCount - countShouldUpdateImage
            }
        }
    }

    private fun updateFolderSelectAllStatus(folder: FOLDER) {
        val videoAllSelected = isFolderCategoryAllSelected(folder, VIDEO)
        val pictureAllSelected = isFolderCategoryAllSelected(folder, IMAGE)

        selectAllAvailableMap(folder)[VIDEO] = !videoAllSelected
        selectAllAvailableMap(folder)[IMAGE] = !pictureAllSelected
        // ALL stays available while either category still has unselected items. For example, with
        // 3 of 3 videos and 2 of 5 images selected, VIDEO is false, IMAGE is true and ALL is true.
        selectAllAvailableMap(folder)[ALL] = !videoAllSelected || !pictureAllSelected
    }

    private fun isFolderCategoryAllSelected(folder: FOLDER, category: LocalMediaCategory.Type): Boolean {
        val countData = selectedCountArray(folder)
        val currentVideosCount = countData[0]
        val currentImagesCount = countData[1]

        val categoryList = categoricalListInFolder(folder,category)
        return when (category) {
            VIDEO -> categoryList.size == currentVideosCount
            IMAGE -> categoryList.size == currentImagesCount
            // ALL counts as fully selected only when the combined list size equals videos plus
            // images selected in this folder.
            ALL -> categoryList.size == currentVideosCount + currentImagesCount
        }
    }

    /**
     * The value indicating whether a media is video or not.
     */
    protected abstract fun DATA.isVideo(): Boolean

    /**
     * @return The category list that is fetched from a specific [folder] and the [category].
     */
    protected abstract fun categoricalListInFolder(
            folder: FOLDER, category: LocalMediaCategory.Type
    ): List<DATA>

    /**
     * @return the folder that the [data] is related with.
     */
    protected abstract fun mediaRelatedFolder(data: DATA): FOLDER?

}
