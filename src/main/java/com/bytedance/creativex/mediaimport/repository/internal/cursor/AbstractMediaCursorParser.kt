/*
 * Turns rows of a MediaStore cursor into items of type DATA, one page per call. parseData stores
 * the cursor, notifies observers, walks rows until the count is reached or the cursor runs out,
 * and hands each kept row to the subclass's parseDataActual. That method reads columns through the
 * lazily resolved indices and the shared helpers for date, relative path and URI. Before Android Q
 * rows carry an absolute file path; from Q on the path is empty and the id and relative path
 * columns are used. Column indices are resolved once, from the first cursor passed in, and reused
 * for later cursors.
 */
package com.bytedance.creativex.mediaimport.repository.internal.cursor

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParseFilter
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParser
import com.bytedance.creativex.mediaimport.util.isQOrLater
import java.io.File
import kotlin.math.max

abstract class AbstractMediaCursorParser<DATA>(
    protected val mediaType: MediaType,
    private val skipOnNonPositiveSize: Boolean,
    private val buildMediaUriDuringQuery: Boolean,
    private val cursorParseFilter: ICursorParseFilter<DATA>
) : ICursorParser<DATA> {
    /**
     * Set at the start of each parseData call; the index getters and helpers read through it, so
     * none of them may run before parseData.
     */
    private var _actualCursor: Cursor? = null
    protected val actualCursor: Cursor
        get() = _actualCursor ?: throw IllegalArgumentException("should not access actualCursor before parseData is called")
    /**
     * Only used from Android Q on, where buildMediaUri appends the row id to it; earlier versions
     * build file URIs instead.
     */
    private val contentUri: Uri? = if (isQOrLater()) mediaType.contentUri else null

    // cursor field
    protected val idIndex by lazy { actualCursor.getColumnIndexOrThrow("_id") }
    /**
     * From Q on the relative path column is read; before Q the absolute path in the data column,
     * which parseData passes on to parseDataActual.
     */
    protected val pathIndex by lazy {
        if (isQOrLater()) actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
        else actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
    }
    protected val nameIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME) }
    protected val widthIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH) }
    protected val heightIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT) }
    protected val sizeIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE) }
    protected val mimeTypeIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE) }
    protected val addDateIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED) }
    protected val modifyDateIndex by lazy { actualCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED) }
    /**
     * Bucket columns use getColumnIndex, so a missing column gives -1 instead of throwing.
     */
    protected val bucketIdIndex by lazy { actualCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID) }
    protected val bucketNameIndex by lazy { actualCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) }

    protected val observers = mutableListOf<Observer>()
    // how long the path length of root folder
    private val rootPathLength by lazy { (Environment.getExternalStorageDirectory().path + File.separator).length }
    /**
     * Returns the kept items, the number of rows counted, and whether more rows may remain; a
     * count of zero or less reads until the cursor ends. Rows dropped by a null result or the
     * filter still count. Example: count 3 over rows A, B (null result), C gives items [A, C],
     * index 3 and hasMore true, even if no rows follow, since the end is only seen on a failed
     * move.
     */
    final override fun parseData(actualCursor: Cursor, count: Int, startPosition: Int): Triple<List<DATA>, Int, Boolean> {
        _actualCursor = actualCursor
        // The start notification reports an actual count of 0; the end notification reports how
        // many items were kept.
        observers.forEach { it.observeParseMediaList(true, mediaType, startPosition, count, 0) }
        var isEnd = false
        val rst = mutableListOf<DATA>()
        var index = 0
        while (count <= 0 || index < count) {
            // The parser closes the cursor itself once it is exhausted, and the caller learns this
            // through hasMore being false.
            if (!actualCursor.moveToNext()) {
                isEnd = true
                actualCursor.close()
                break
            }
            val path = if (isQOrLater()) null else actualCursor.getString(pathIndex)
            // Before Q, rows with a null or empty path are skipped and do not count toward count.
            if (isQOrLater() || !path.isNullOrEmpty()) {
                val size = actualCursor.getLong(sizeIndex)
                // Rows skipped for size do not count either, so the loop reads further rows to
                // fill the page.
                if (skipOnNonPositiveSize && size <= 0L) {
                    continue
                }
                val parsedData = parseDataActual(path.orEmpty(), size)
                if (parsedData != null && !cursorParseFilter.shouldFilter(parsedData)) {
                    rst.add(parsedData)
                }
                index++
            }
        }
        observers.forEach { it.observeParseMediaList(false, mediaType, startPosition, count, rst.size) }
        return Triple(rst, index, !isEnd)
    }

    /**
     * [path] is only valid before Android Q when Data column's value can be directly used.
     * However, after Android Q, you should use uri parsed using id to access underlying media resource.
     * So path is empty after Android Q.
     * You should check if it's [isQOrLater()].
     */
    protected abstract fun parseDataActual(path: String, size: Long): DATA?

    protected open fun getDate(): Long {
        // Returns the later of the added and modified times; a non-positive modified date falls
        // back to the added date. Example: added 1000, modified 0 gives 1000.
        val dateAdded = if (addDateIndex == -1) currentTimeInSecond else actualCursor.getLong(addDateIndex)
        val dateModified = if (modifyDateIndex == -1) dateAdded else {
            var date = actualCursor.getLong(modifyDateIndex)
            if (date <= 0L) date = dateAdded
            date
        }
        return max(dateAdded, dateModified)
    }

    /**
     * Milliseconds are divided down to seconds to match the unit of the MediaStore date columns.
     */
    private val currentTimeInSecond: Long
        get() {
            return System.currentTimeMillis() / 1000
        }

    /**
     * From Q on returns the relative path column as stored; before Q strips the storage root and
     * file name and appends a separator. Example: root /storage/emulated/0/ (length 20) and path
     * /storage/emulated/0/DCIM/a.jpg give substring(20, 24), so DCIM/. If the last separator comes
     * before the root length, substring throws and null is returned.
     */
    protected open fun getRelativePath(path: String): String? {
        return if (isQOrLater())
            actualCursor.getString(pathIndex)
        else try {
            val relativePath = path.substring(
                rootPathLength,
                path.lastIndexOf(File.separator)
            )
            relativePath + File.separator
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Returns null when URI building is off; from Q on, a content URI from the media type's
     * collection plus the row id; before Q, a file URI from the absolute path.
     */
    protected fun buildMediaUri(pathBeforeQ: String, id: Long): Uri? {
        return if (!buildMediaUriDuringQuery) {
            null
        } else if (isQOrLater())
            ContentUris.withAppendedId(requireNotNull(contentUri), id)
        else Uri.fromFile(File(pathBeforeQ))
    }

    fun addCursorParseObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeCursorParseObserver(observer: Observer) {
        observers.remove(observer)
    }

    /**
     * Called twice per parseData call, before and after the page is read, with the requested count
     * and, at the end, the number of items kept.
     */
    interface Observer {
        fun observeParseMediaList(
            isStart: Boolean,
            mediaType: MediaType,
            startPosition: Int,
            requestCount: Int,
            actualCount: Int
        )
    }
}
