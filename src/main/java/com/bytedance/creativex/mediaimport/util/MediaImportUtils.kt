/*
 * Checks whether a media item still exists, formats a millisecond timestamp with a caller-supplied
 * date format, and builds an absolute path for a media item. Existence checks ask the media file
 * system about the content URI when isQOrLater holds, and otherwise test the file path.
 */
package com.bytedance.creativex.mediaimport.util

import android.net.Uri
import android.os.Build
import android.os.Environment
import bytedance.io.BdMediaFileSystem
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.android.ugc.tools.CukaieManifest
import com.ss.android.ugc.tools.utils.FileAdapterUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.time.Duration

fun isQOrLater(): Boolean {
    // Both conditions must hold, so a Q+ device without the adapter flag falls back to the
    // file-path check.
    return FileAdapterUtils.needAdapterAndroidR() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isROrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}

fun isMediaExists(mediaItem: MediaItem): Boolean {
    return isMediaExists(mediaItem.path, mediaItem.uri)
}

fun isMediaExists(path: String?, uri: Uri?): Boolean {
    return if (isQOrLater()) {
        BdMediaFileSystem.isUriExists(
            CukaieManifest.getAppContext(),
            uri
        )
    } else {
        // A null or empty path counts as missing instead of being passed to File.
        !path.isNullOrEmpty() && File(path).exists()
    }
}

fun monthOfFolder(format: SimpleDateFormat, duration: Duration): CharSequence {
    val date = Calendar.getInstance().apply {
        // The duration is read as milliseconds since the epoch, not as a length of time.
        timeInMillis = duration.inWholeMilliseconds
    }
    return format.format(date.time)
}

fun getMediaFileAbsolutePath(mediaItem: MediaItem?): String {
    return mediaItem?.let {
        if (FileAdapterUtils.isMediaUriPath(it.path)) {
            Environment.getExternalStorageDirectory().path + File.separator + it.relativePath + it.name
        } else {
            it.path
        }
    } ?: ""
}
