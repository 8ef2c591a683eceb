/*
 * Walks the media of one category batch by batch and adds each item to its real folder, keyed by
 * folder name and id, and to every extra folder that contains it. A snapshot of all folders is
 * published after each batch. Only the first request starts a load; later requests just subscribe
 * again to the latest list. The next batch is requested only after the previous one has been
 * merged on an io thread. Three atomic flags order this: observed starts loading once, loading
 * stops overlapping loads, and pendingRefresh queues one refresh to run when the current load
 * ends.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.api.EMPTY_RANGE
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.IMediaFixedIterator
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.api.getRealFolderId
import com.bytedance.creativex.mediaimport.repository.api.getRealFolderName
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFolderFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaListIterableSource
import com.bytedance.jedi.model.keyless.SimpleSingleFetcher
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 按分类分批遍历媒体并聚合为文件夹列表
 */
internal class DefaultFolderListFetcher(
    private val listIterableSource: IMediaListIterableSource<MediaItem>,
    private val category: LocalMediaCategory.Type,
    private val extraFolderList: List<IMediaExtraFolder<MediaItem>> = emptyList(),
    private val folderFetchRange: MediaRange = EMPTY_RANGE,
    private val orderSelector: (MediaItem) -> Comparable<*> = {
        it.date
    }
) :
    SimpleSingleFetcher<List<FolderItem>>(), IMediaFolderFetcher<FolderItem> {
    // Holds every batch subscription.
    private val disposable = CompositeDisposable()
    // Larger selector values come first, so under the default date selector dates 300, 100 and 200
    // end up as 300, 200, 100.
    private val comparator = compareByDescending { media: MediaItem -> orderSelector(media) }
    // Built up across batches and cleared only by a refresh. Keys are name-to-id pairs, so the
    // same id under two names gives two folders.
    private val folderItemMap = mutableMapOf<Pair<String, String>, FolderItemInternal>()
    // Replays the last list to late subscribers. It is serialized because onNext runs on io
    // threads.
    private val folderListSubject: Subject<List<FolderItem>> = BehaviorSubject.create<List<FolderItem>>().toSerialized()
    private val observed = AtomicBoolean(false)
    private val pendingRefresh = AtomicBoolean(false)
    private val loading = AtomicBoolean(false)

    private fun observeMediaFetchers() {
        // Only the first caller gets past this check, so repeated requests never restart the walk.
        if (!observed.compareAndSet(false, true)) {
            return
        }

        loadMediaList(false)
    }

    private fun checkPendingLoadRequest() {
        // Clears loading before the pending check, so the queued loadMediaList below can claim the
        // flag again.
        loading.compareAndSet(true, false)
        if (pendingRefresh.compareAndSet(true, false)) {
            loadMediaList(refresh = true)
        }
    }

    private fun loadMediaList(refresh: Boolean) {
        // A load already running makes this call a no-op.
        if (!loading.compareAndSet(false, true)) {
            return
        }
        if (refresh) {
            // A refresh rebuilds every folder from an empty map.
            folderItemMap.clear()
        }
        iterateMediaStore(listIterableSource.fixedIterator(category, folderFetchRange))
    }

    private fun iterateMediaStore(iterator: IMediaFixedIterator<MediaItem>) {
        // An exhausted iterator ends the load without a new emit, since each merged batch has
        // already emitted.
        if (!iterator.hasNext()) {
            checkPendingLoadRequest()
            return
        }

        iterator.next()
            .observeOn(Schedulers.io())
            .subscribe({ newMediaList ->
                if (newMediaList.isEmpty()) {
                    emitFolderList()
                    checkPendingLoadRequest()
                    return@subscribe
                }

                // This call recurses back into iterateMediaStore, which requests the next batch.
                updateFolderListWithMediaList(newMediaList, iterator)
            }, { error ->
                (error as java.lang.Throwable).printStackTrace()
                // A failed batch stops the walk but still releases the load, so a queued refresh
                // can run. Folders from earlier batches stay in the map.
                checkPendingLoadRequest()
            })
            .addTo(disposable)
    }

    private fun updateFolderListWithMediaList(
        newMediaList: List<MediaItem>,
        iterator: IMediaFixedIterator<MediaItem>
    ) {
        // Collects only the folders whose allMediaList went out of order, so the sort below skips
        // folders that stayed sorted.
        val changedFolder = mutableMapOf<Pair<String, String>, FolderItemInternal>()
        newMediaList.forEach { mediaItem ->
            val folderKey = mediaItem.getRealFolderName() to mediaItem.getRealFolderId()
            // One item can land in several extra folders as well as in its real folder.
            extraFolderList.forEach { extraFolder ->
                if (extraFolder.contains(mediaItem)) {
                    addToFolder(mediaItem, extraFolder.folderKey, changedFolder)
                }
            }

            addToFolder(mediaItem, folderKey, changedFolder)
        }

        // Example: a folder holding 300, 100 receives 200. Since 200 > 100 it is marked, and it is
        // sorted back to 300, 200, 100.
        for ((_, internal) in changedFolder) {
            internal.allMediaList.sortWith(comparator)
        }

        emitFolderList()
        iterateMediaStore(iterator)
    }

    private fun emitFolderList() {
        // Emits a new list of the current folder objects. The objects themselves stay in the map
        // and keep growing as later batches arrive.
        folderListSubject.onNext(folderItemMap.values.toList())
    }

    private fun addToFolder(
        mediaItem: MediaItem,
        folderKey: Pair<String, String>,
        changedFolder: MutableMap<Pair<String, String>, FolderItemInternal>? = null
    ) {
        // On first sight a folder is created, with its name from the key's first part and its id
        // from the second.
        val internal = folderItemMap.getOrPut(folderKey) {
            FolderItemInternal(
                name = folderKey.first,
                id = folderKey.second
            )
        }
        // Only the ALL category fills allMediaList. A folder is marked only when the new item's
        // value exceeds the last item's, which breaks descending order. An empty list marks
        // nothing.
        if (category == LocalMediaCategory.Type.ALL) {
            internal.allMediaList.lastOrNull()?.also { last ->
                if (compareValues(orderSelector(mediaItem), orderSelector(last)) > 0) {
                    changedFolder?.put(folderKey, internal)
                }
            }
            internal.allMediaList += mediaItem
        }
        // imageList and videoList keep arrival order and are not sorted here. Other types go only
        // to allMediaList.
        when (mediaItem.type) {
            MediaType.IMAGE -> internal.imageList += mediaItem
            MediaType.VIDEO -> internal.videoList += mediaItem
            else -> Unit
        }
    }

    override fun requestActual(): Observable<List<FolderItem>> {
        observeMediaFetchers()
        // Hiding the subject stops callers from pushing values into it.
        return folderListSubject.hide()
    }

    override fun requestFolders(): Observable<List<FolderItem>> {
        return requestActual()
    }

    override fun refreshFolders() {
        // While a load runs, any number of calls queue just one refresh. It runs from
        // checkPendingLoadRequest when that load ends.
        if (loading.get()) {
            pendingRefresh.compareAndSet(false, true)
            return
        }

        loadMediaList(refresh = true)
    }
}
