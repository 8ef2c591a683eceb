package com.ss.ugc.android.editor.track.diskcache

import android.graphics.Bitmap
import com.ss.ugc.android.editor.track.TrackSdk
import java.io.File

/**
 * Thumbnails kept on disk (the app's cache dir), one JPEG a key.
 */
object DiskCacheService {

    private val dir: File
        get() = File(TrackSdk.application.cacheDir, "track_frames").apply { mkdirs() }

    private fun fileOf(key: String) = File(dir, key.hashCode().toUInt().toString(16) + "_" + key.length + ".jpg")

    /** the cached file for the key, null when there is none */
    @JvmStatic
    fun get(key: String): File? = fileOf(key).takeIf { it.isFile && it.length() > 0 }

    @JvmStatic
    fun put(key: String, bitmap: Bitmap) {
        runCatching { fileOf(key).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }
}
