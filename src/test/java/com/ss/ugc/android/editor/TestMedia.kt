package com.ss.ugc.android.editor

import android.content.Context
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * A media file that a test writes under the app's files, with the length and picture size that the platform's
 * retriever reports for it (Robolectric's reads no file); its path.
 */
fun testMedia(context: Context, name: String, ms: Int, bytes: ByteArray = ByteArray(2048) { it.toByte() },
              width: Int = 1280, height: Int = 720): String {
    val file = File(context.filesDir, name).apply { writeBytes(bytes) }
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
    return file.path
}
