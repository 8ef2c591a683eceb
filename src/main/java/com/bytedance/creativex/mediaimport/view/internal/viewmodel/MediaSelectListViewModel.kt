/*
 * Turns folder updates from the folder view model into the media list for one category. The first
 * data request subscribes to folder changes once. Each distinct folder is filtered by category,
 * indexed by path into mediaMap and pushed into a replaying subject. getDataPosition reads that
 * index, and onCleared drops the folder subscription.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.mediaList
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListViewModel
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 内容：负责文件夹变化等监听
 */
open class MediaSelectListViewModel(
    lifecycleOwner: LifecycleOwner,
    private val category: LocalMediaCategory.Type,
    private val folderViewModel: IMediaFolderListViewModel<FolderItem>
) : BaseMediaSelectListViewModel<MediaItem>(lifecycleOwner), IMediaSelectListViewModel<MediaItem> {
    private var disposable: Disposable? = null
    /**
     * Replays the latest list to each new subscriber, and is serialized so onNext calls from
     * different threads are delivered one at a time.
     */
    private val listSubject: Subject<List<MediaItem>> =
        BehaviorSubject.create<List<MediaItem>>().toSerialized()
    private val folderSubscribed = AtomicBoolean(false)
    /**
     * Maps each media path to its index in the last list built from a folder; with duplicate paths
     * the later index wins.
     */
    private val mediaMap = HashMap<String, Int>()

    private fun folderUpdated(folder: FolderItem?) {
        if (folder != null) {
            val list = parseFolder(folder)
            mediaMap.clear()
            for ((index, mediaItem) in list.withIndex()) {
                mediaMap[mediaItem.path] = index
            }
            listSubject.onNext(list)
        } else {
            // A null folder yields an empty list.
            listSubject.onNext(emptyList())
        }
    }

    protected open fun parseFolder(folder: FolderItem): List<MediaItem> {
        return folder.mediaList(category)
    }

    override fun requestDataActual(): Observable<List<MediaItem>> {
        if (folderSubscribed.compareAndSet(false, true)) {
            // compareAndSet lets only the first call subscribe, even under concurrent calls; after
            // onCleared the flag stays true. Pairs are skipped when the folder is the same
            // instance and the second values are equal, so a new FolderItem instance with the same
            // content still triggers a rebuild.
            disposable = folderViewModel.observeFolderUpdated()
                .distinctUntilChanged { t1, t2 -> t1.first === t2.first && t1.second == t2.second }
                .subscribe(
                    { (folder, _) -> folderUpdated(folder) },
                    ONLY_DEBUG_ERROR_CONSUMER
                )
        }
        // hide keeps callers from pushing into the subject; subscribeOn moves only the
        // subscription to io, and items still arrive on the thread calling onNext.
        return listSubject.hide().subscribeOn(Schedulers.io())
    }

    override fun getDataPosition(data: MediaItem): Int = mediaMap[data.path] ?: -1

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
