package com.ss.ugc.android.editor.base.utils

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {

    /**
     * Copies what the uri points at (file or content uri) to dest, making its folder; false when
     * nothing could be read or written.
     */
    @JvmStatic
    fun copyFileFromUri(context: Context?, uri: Uri?, dest: File): Boolean {
        if (context == null || uri == null) return false
        return try {
            dest.parentFile?.mkdirs()
            val input = context.contentResolver.openInputStream(uri) ?: return false
            input.use { inp -> dest.outputStream().use { inp.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The app's external files folder of that name (made if missing), or the internal one when
     * there is no external storage.
     */
    @JvmStatic
    fun getExternalFilesDir(context: Context?, name: String): String? {
        if (context == null) return null
        val dir = context.getExternalFilesDir(name) ?: File(context.filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
