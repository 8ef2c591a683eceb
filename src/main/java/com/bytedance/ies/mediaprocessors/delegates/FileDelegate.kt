/*
 * Implements IFileDelegate with local file work: existence checks, zip extraction, Base64 decoding
 * to disk, and pass-through stubs for upload URLs and compression. Extraction goes into a sibling
 * "_temp" directory, and renameFile then moves it over the target, so an extraction that throws
 * never touches the existing target. The createFile and mkdirs helpers build missing parent
 * directories. Most failures are caught and become false or a printed stack trace rather than
 * being thrown.
 */
package com.bytedance.ies.mediaprocessors.delegates

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64

import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ies.mediaprocessors.delegates_jni.IFileDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.TosCallBack
import com.bytedance.ies.mediaprocessors.utils.ZipUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileDelegate : IFileDelegate() {
    /**
     * Builds the result synchronously by prefixing the path and passes it straight to the
     * callback; a null path renders as the text null.
     */
    override fun getTosUrl(path: String?, tosCallBack: TosCallBack?) {
        tosCallBack?.onResult("tos//:${path}")
    }

    override fun isExist(path: String?): Boolean {
        return FileUtils.exists(path)
    }

    /** Extracts into a temporary sibling directory first, then moves it to unzipPath. */
    override fun unZip(
        zipPath: String?,
        unzipPath: String?,
        deleteZipAfterUnZip: Boolean
    ): Boolean {
        if (zipPath.isNullOrBlank() || unzipPath.isNullOrBlank()) {
            return false
        }

        // Example: unzipPath /data/x extracts into /data/x_temp, and any leftover temp directory
        // is deleted first so stale entries do not mix in.
        val resultPath = "${unzipPath}_temp"
        val resultFile = File(resultPath)
        if (resultFile.exists()) {
            resultFile.deleteRecursively()
        }
        return try {
            ZipUtils.unzip(File(zipPath), resultFile)

            // The zip is deleted once extraction and the rename call both return without throwing,
            // whatever the rename result was.
            val result = renameFile(resultFile.absolutePath, unzipPath)
            if (deleteZipAfterUnZip) {
                File(zipPath).delete()
            }
            result
        } catch (e: Exception) {
            false
        }
    }

    override fun writeBase64ToFile(outputPath: String?, base64Data: String?): Boolean {
        if (outputPath == null) {
            return false
        }
        // Any exception from decoding malformed Base64 or writing the file is captured here and
        // becomes false; writeBytes replaces existing content.
        val writeResult = runCatching {
            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)

            val dstFile = decodedBytes?.let {
                createFile(outputPath, true)?.apply {
                    writeBytes(it)
                }
            }
            dstFile
        }

        return if (writeResult.isSuccess) {
            true
        } else {
            false
        }
    }


    /**
     * Refuses a recycled bitmap with false; otherwise it returns true once the buffered stream is
     * flushed, and use closes it.
     */
    private fun saveImageBitmap(
        bitmap: Bitmap,
        file: File,
        quality: Int,
        format: Bitmap.CompressFormat
    ): Boolean {
        if (bitmap.isRecycled) {
            return false
        }
        return BufferedOutputStream(FileOutputStream(file)).use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
            true
        }
    }

    /**
     * Returns null for a null or empty path and returns an existing path untouched; otherwise it
     * creates the directory chain, or the parents plus an empty file, and on IOException prints it
     * but still returns the File.
     */
    private fun createFile(
        path: String?,
        isFile: Boolean
    ): File? {
        if (!TextUtils.isEmpty(path)) {
            val newFile = File(path)
            if (!newFile.exists()) {
                if (!isFile) {
                    mkdirs(newFile.path)
                } else {
                    try {
                        val parent = newFile.parentFile
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                        newFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return newFile
        }
        return null
    }

    /**
     * Recurses up to the nearest existing ancestor, then creates each level on the way back; for
     * example, /a/b/c with only /a present creates /a/b, then /a/b/c.
     */
    fun mkdirs(path: String?) {
        try {
            val file = File(path)
            if (file.parentFile.exists()) {
                file.mkdir()
            } else {
                mkdirs(file.parent)
                file.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Moves srcPath to destPath, removing any existing destination first. */
    private fun renameFile(srcPath: String, destPath: String): Boolean {
        if (isExist(destPath)) {
            FileUtils.removeDir(destPath)
        }
        val srcFile = File(srcPath)
        val destFile = File(destPath)
        return if (!srcFile.exists()) {
            false
        } else srcFile.renameTo(destFile)
    }

    /**
     * Performs no compression: the input path comes back unchanged and null becomes an empty
     * string.
     */
    override fun compress(path: String?, extra: String?): String {
        return path ?: ""
    }
}
