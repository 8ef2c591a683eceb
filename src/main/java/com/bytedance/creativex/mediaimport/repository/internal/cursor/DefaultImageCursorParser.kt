/*
 * Parses image rows of a MediaStore cursor into MediaItemInternal objects, relying on the base
 * parser for paging, filtering, dates, relative paths and URIs.
 */
package com.bytedance.creativex.mediaimport.repository.internal.cursor

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParseFilter
import com.bytedance.creativex.mediaimport.repository.internal.main.MediaItemInternal

class DefaultImageCursorParser(
    skipOnNonPositiveSize: Boolean,
    buildMediaUriDuringQuery: Boolean,
    cursorParseFilter: ICursorParseFilter<MediaItem>
) : AbstractMediaCursorParser<MediaItem>(MediaType.IMAGE, skipOnNonPositiveSize, buildMediaUriDuringQuery, cursorParseFilter) {

    /**
     * Never returns null, so the filter is the only thing that drops a row reaching here, and
     * every such row counts toward the page. The id is read once so the same value goes into both
     * the item and its prebuilt URI.
     */
    override fun parseDataActual(path: String, size: Long): MediaItem {
        val id = actualCursor.getLong(idIndex)
        return MediaItemInternal(
            type = mediaType,
            date = getDate(),
            id = id,
            pathBeforeQ = path,
            width = actualCursor.getInt(widthIndex),
            height = actualCursor.getInt(heightIndex),
            size = size,
            folderId = actualCursor.getString(bucketIdIndex),
            folderName = actualCursor.getString(bucketNameIndex),
            format = actualCursor.getString(mimeTypeIndex),
            name = actualCursor.getString(nameIndex),
            relativePath = getRelativePath(path),
            prebuiltUri = buildMediaUri(path, id)
        )
    }
}
