/*
 * Extension helpers that derive folder names, folder ids, URI paths, type checks and duration
 * strings from media items, and pick lists and sizes from folders. When isQOrLater() is true,
 * folder and location data come from relativePath and uri; otherwise they come from the file path.
 */
package com.bytedance.creativex.mediaimport.repository.api

import com.bytedance.creativex.mediaimport.util.isQOrLater

import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

fun MediaItem.folderPath(): String =
    if (isQOrLater()) {
        this.relativePath?.removeSuffix(File.separator) ?: "Unknown"
    } else {
        File(this.path).parentFile?.path ?: "Unknown"
    }

/**
 * Falls back from folderName to the last segment of folderPath, so "DCIM/Camera" gives "Camera".
 */
val MediaItem.realFolderName: String
    get() = this.folderName ?: this.folderPath().split(File.separator).lastOrNull() ?: "Unknown"

val MediaItem.realFolderId: String
    get() = this.folderId ?: this.realFolderName

val MediaItem.localUriPath: String?
    get() = if (isQOrLater()) this.uri.toString() else this.path

fun MediaType.asCategoryType(): LocalMediaCategory.Type =
    when (this) {
        MediaType.IMAGE -> LocalMediaCategory.Type.IMAGE
        MediaType.VIDEO -> LocalMediaCategory.Type.VIDEO
    }

val MediaItem.isVideo: Boolean
    get() = type.isVideo

val MediaItem.isImage: Boolean
    get() = type == MediaType.IMAGE

val MediaType.isVideo: Boolean
    get() = this == MediaType.VIDEO

val MediaItem.isGif: Boolean
    get() = format == MimeType.GIF.mimeType

/**
 * Rounds milliseconds to whole seconds. For example, 90,600 ms becomes 91 s and is shown as 01:31,
 * while 3,725,000 ms is shown as 01:02:05.
 */
fun MediaItem.formatDuration(): String =
    (duration * 1.0f / 1000).roundToInt().formatVideoDuration()

private fun Int.formatVideoDuration(): String {
    val second = (this % 60)
    val minute = (this / 60)
    val hour = (minute / 60)
    val minuteLast = (minute % 60)
    return if (hour == 0) {
        java.lang.String.format(Locale.getDefault(), "%02d:%02d", minuteLast, second)
    } else {
        java.lang.String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minuteLast, second)
    }
}

/**
 * toList returns a new list, so callers do not hold the folder's own list.
 */
fun FolderItem.mediaList(category: LocalMediaCategory.Type): List<MediaItem> = when (category) {
    LocalMediaCategory.Type.ALL -> allMediaList
    LocalMediaCategory.Type.VIDEO -> videoList
    LocalMediaCategory.Type.IMAGE -> imageList
}.toList()

/**
 * Uses the size of the first non-empty list in the order all, video, image, and gives 0 when every
 * list is empty.
 */
fun FolderItem.folderSize(): Int = when {
    allMediaList.isNotEmpty() -> allMediaList.size
    videoList.isNotEmpty() -> videoList.size
    imageList.isNotEmpty() -> imageList.size
    else -> 0
}
