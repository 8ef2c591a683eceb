/*
 * Pages images and videos together: the image fetcher and the video fetcher run in parallel on the
 * io scheduler, and their pages are zipped into one list. Each side's returned cursor is stored,
 * so the next call resumes each source from its own position; the caller's targetCursor is used
 * only until the first result is stored. The combined cursor sums both positions and stays open
 * while either source has more.
 */
package com.bytedance.creativex.mediaimport.repository.internal.fetcher

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcher
import com.bytedance.creativex.mediaimport.repository.internal.iterablesource.MediaCursor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * 混合图片视频的媒体Fetcher
 *
 * @property imageFetcher IMediaFetcher<MediaItem, MediaCursor> 处理图片的fetcher
 * @property videoFetcher IMediaFetcher<MediaItem, MediaCursor> 处理视频的fetcher
 */
class DefaultMixedLocalMediaFetcher(
    private val imageFetcher: IMediaFetcher<MediaItem, MediaCursor>,
    private val videoFetcher: IMediaFetcher<MediaItem, MediaCursor>,
) : BaseLocalMediaFetcher<MediaItem, MediaCursor>() {
    private val imageCursorReference = AtomicReference<MediaCursor>()
    private val videoCursorReference = AtomicReference<MediaCursor>()
    /**
     * Guards the two references as a pair, so a fetch never reads one updated cursor alongside one
     * stale cursor.
     */
    private val lock = Any()
    override fun fetch(count: Int, targetCursor: MediaCursor, range: MediaRange): Observable<Pair<MediaCursor, List<MediaItem>>> {
        val originImageCursor: MediaCursor
        val originVideoCursor: MediaCursor
        synchronized(lock) {
            originImageCursor = imageCursorReference.get() ?: targetCursor
            originVideoCursor = videoCursorReference.get() ?: targetCursor
        }
        val imageObservable = imageFetcher.fetch(count, originImageCursor, range).subscribeOn(Schedulers.io())
        val videoObservable = videoFetcher.fetch(count, originVideoCursor, range).subscribeOn(Schedulers.io())
        // zipWith waits for one emission from each side; both fetchers receive the full count, so
        // a merged page can hold both sides' items, e.g. 20 images and 20 videos for a count of
        // 20.
        return imageObservable.zipWith(videoObservable, { part1, part2 ->
            val (imageCursor, imageList) = part1
            val (videoCursor, videoList) = part2
            val mergedList = mutableListOf<MediaItem>().apply {
                addAll(imageList)
                addAll(videoList)
            }
            var sortList: List<MediaItem> = mergedList
            // A null result from sort keeps the images-then-videos order.
            mediaSortOperator?.let {
                sortList = it.sort(sortList) ?: sortList
            }
            synchronized(lock) {
                imageCursorReference.set(imageCursor)
                videoCursorReference.set(videoCursor)
            }
            // 任一方 hasNext 为 true 即表示还未查询完毕，因此这里使用位或得到最终值
            MediaCursor(imageCursor.position + videoCursor.position, imageCursor.hasNext or videoCursor.hasNext) to sortList
        })
    }
}
