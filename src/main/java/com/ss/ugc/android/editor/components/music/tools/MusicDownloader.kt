package com.ss.ugc.android.editor.components.music.tools

import android.os.Handler
import android.os.Looper
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.network.RequestInfo
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File
import kotlin.concurrent.thread

/**
 * Online music is played and used from a copy in the app's cache (music/, named after the file's
 * address), fetched through the editor's network.
 */
object MusicDownloader {

    private fun targetFile(item: MusicItem): File? {
        val cacheDir = EditorSDK.instance.context?.cacheDir ?: return null
        val name = Integer.toHexString(item.uri.hashCode()) + "_" + item.uri.substringAfterLast('/').substringBefore('?')
        return File(File(cacheDir, "music"), name)
    }

    /**
     * The copy's path, or null while the item is not downloaded.
     */
    fun getDownloadedPath(item: MusicItem): String? = targetFile(item)?.takeIf { it.isFile }?.path

    /**
     * Fetches the item off the main thread and gives its path (null on failure) on the main thread.
     */
    fun download(item: MusicItem, callback: (String?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val target = targetFile(item)
        if (target == null || target.isFile) {
            main.post { callback(target?.path) }
            return
        }
        thread(name = "music-download") {
            val path = try {
                val response = EditorSDK.instance.netWorker().execute(RequestInfo(item.uri))
                val input = response?.takeIf { it.isSuccess }?.inputStream
                    ?: throw IllegalStateException("download failed: ${response?.code} ${response?.errorMessage}")
                target.parentFile?.mkdirs()
                val part = File(target.path + ".part")
                input.use { ins -> part.outputStream().use { ins.copyTo(it) } }
                if (part.renameTo(target)) target.path else null
            } catch (e: Exception) {
                DLog.e("MusicDownloader", "download ${item.uri}", e)
                null
            }
            main.post { callback(path) }
        }
    }
}
