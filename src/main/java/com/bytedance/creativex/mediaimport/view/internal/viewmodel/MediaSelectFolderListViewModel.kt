/*
 * Keeps the folder list for one local media category and tracks which folder is selected.
 * requestDataActual streams the repository folders, throttled, onto the main thread, and each list
 * refreshes a (name, id) lookup map and re-resolves the selection. The selection is exposed as
 * LiveData holding the folder and an Int. Every change is also pushed through a BehaviorSubject as
 * the folder paired with its size, so late subscribers get the latest one. The map, defaultFolder
 * and the LiveData are written only from doOnNext on the main thread or from selectFolder.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.IMediaRepository
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.folderSize
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

/**
 *  相册管理
 *
 *  维护三种类型的文件夹
 *  [LocalMediaCategory.Type.ALL]，[LocalMediaCategory.Type.IMAGE]，[LocalMediaCategory.Type.VIDEO]
 */
internal class MediaSelectFolderListViewModel(
    lifecycleOwner: LifecycleOwner,
    private val repository: IMediaRepository,
    private val category: LocalMediaCategory.Type = LocalMediaCategory.Type.ALL
) : BaseMediaSelectListViewModel<FolderItem>(lifecycleOwner), IMediaFolderListViewModel<FolderItem> {

    /**
     * Pair holds a folder, or null when there is none, and its folderSize; toSerialized lets
     * onNext come from any thread.
     */
    private val folderUpdateSubject: Subject<Pair<FolderItem?, Int>> = BehaviorSubject.create<Pair<FolderItem?, Int>>().toSerialized()
    /**
     * Head of the previous list, compared by reference to tell whether a new list changed its
     * first folder.
     */
    private var defaultFolder: FolderItem? = null
    /**
     * Entries are only added or overwritten, never removed, so folders missing from later lists
     * still resolve.
     */
    private val folderMap = mutableMapOf<Pair<String, String>, FolderItem>()

    private val _selectedFolder = MutableLiveData<Pair<FolderItem, Int>>()

    override val selectedFolder: LiveData<Pair<FolderItem, Int>>
        get() = _selectedFolder

    override fun refreshFolders() {
        repository.refreshAll(category)
    }

    override fun selectFolder(folder: Pair<FolderItem, Int>) {
        // The reference check means only the identical Pair instance is ignored; an equal but new
        // Pair still re-sets and re-emits.
        if (_selectedFolder.value !== folder) {
            _selectedFolder.value = folder
            updateFolderActual(folder.first)
        }
    }

    override fun getFolder(folderKey: Pair<String, String>): FolderItem? =
        folderMap[folderKey]

    private fun updateFolderActual(item: FolderItem?) {
        // For example, null emits (null, 0).
        folderUpdateSubject.onNext((item to (item?.folderSize() ?: 0)))
    }

    private fun updateFolderMap(folderList: List<FolderItem>) {
        for (it in folderList) {
            // Folders sharing a name and id pair collapse to the last one in the list.
            folderMap[it.name to it.id] = it
        }
    }

    override fun requestDataActual(): Observable<List<FolderItem>> {
        // throttleLatest passes the first list at once, then at most one per 500 ms, keeping the
        // newest. doOnNext runs after observeOn, so the state updates happen on the main thread.
        return repository.folders(category)
            .throttleLatest(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                doOnFolderListUpdate(it)
            }
    }

    private fun doOnFolderListUpdate(folderList: List<FolderItem>) {
        updateFolderMap(folderList)

        val current = _selectedFolder.value?.first
        val newDefault = folderList.firstOrNull()
        // Same head instance and an existing selection: the current folder is re-emitted, so its
        // size is recomputed.
        if (current != null && defaultFolder === newDefault) {
            updateFolderActual(current)
        } else {
            defaultFolder = newDefault
            if (current != null) {
                // Matched by id only; for example, a rebuilt folder with the selected id is
                // reselected with the previous Int kept.
                folderList.firstOrNull { it.id == current.id }?.let {
                    selectFolder(it to (_selectedFolder.value?.second ?: 0))
                    return
                }
                // The selected folder vanished, so the selection falls back to the first folder
                // with 0. On an empty list nothing is emitted and the stale selection stays.
                if (newDefault != null) {
                    selectFolder(newDefault to 0)
                }
                return
            }

            if (newDefault != null) {
                selectFolder(newDefault to 0)
            } else {
                // No selection and an empty list emit (null, 0).
                updateFolderActual(null)
            }
        }
    }

    /**
     * hide keeps callers from casting back to the Subject and pushing values.
     */
    override fun observeFolderUpdated(): Observable<Pair<FolderItem?, Int>> = folderUpdateSubject.hide()
}
