/*
 * Turns the current row of a video MediaStore cursor into a MediaItem, or returns null to drop the
 * row. It builds on the cursor, column indexes and helpers of AbstractMediaCursorParser, and its
 * parseDataActual override receives the row's path and size and adds the duration and file-type
 * checks.
 */
package com.bytedance.creativex.mediaimport.repository.internal.cursor

import android.provider.MediaStore
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParseFilter
import com.bytedance.creativex.mediaimport.repository.internal.main.MediaItemInternal
import java.util.Locale

class DefaultVideoCursorParser(
    skipOnNonPositiveSize: Boolean,
    buildMediaUriDuringQuery: Boolean,
    cursorParseFilter: ICursorParseFilter<MediaItem>
) : AbstractMediaCursorParser<MediaItem>(
    MediaType.VIDEO, skipOnNonPositiveSize, buildMediaUriDuringQuery, cursorParseFilter
) {
    /**
     * Resolved by column name on first use, once actualCursor exists; getColumnIndex gives -1 if
     * the projection lacks DURATION.
     */
    private val durationIndex: Int by lazy { actualCursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION) }

    override fun parseDataActual(path: String, size: Long): MediaItem? {
        // Rejects paths ending in .ts in any case, e.g. CLIP.TS, even when the query itself did
        // not exclude that MIME type.
        if (path.toLowerCase(Locale.getDefault()).endsWith(".ts")) {
            return null
        }
        val duration = actualCursor.getLong(durationIndex)
        // Rows with zero or negative duration are dropped instead of producing an item with no
        // length.
        if (duration <= 0) {
            return null
        }
        // Read once because both the item's id and buildMediaUri need it.
        val id = actualCursor.getLong(idIndex)
        return MediaItemInternal(
            type = MediaType.VIDEO,
            date = getDate(),
            id = id,
            pathBeforeQ = path,
            width = actualCursor.getInt(widthIndex),
            height = actualCursor.getInt(heightIndex),
            size = size,
            duration = duration,
            folderId = actualCursor.getString(bucketIdIndex),
            folderName = actualCursor.getString(bucketNameIndex),
            format = actualCursor.getString(mimeTypeIndex),
            name = actualCursor.getString(nameIndex),
            relativePath = getRelativePath(path),
            prebuiltUri = buildMediaUri(path, id)
        )
    }
}
