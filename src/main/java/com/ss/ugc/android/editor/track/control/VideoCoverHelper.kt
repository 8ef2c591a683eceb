package com.ss.ugc.android.editor.track.control

import android.graphics.Bitmap
import com.ss.ugc.android.editor.core.IEditorContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the cover: the frame the preview shows now (the cover frame with its texts) is written as a
 * JPEG to the app's cache and its path returned; "" when the preview has no frame.
 */
class VideoCoverHelper(private val editorContext: IEditorContext) {

    suspend fun saveCoverToLocal(): String {
        val bitmap: Bitmap = editorContext.nleSession?.mediaRuntimeApi?.getCurrDisplayImage() ?: return ""
        val dir = File(editorContext.activity.cacheDir, "cover").apply { mkdirs() }
        return withContext(Dispatchers.IO) {
            val file = File(dir, "cover_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        }
    }
}
