/*
 * Serves the media processor's file callbacks: existence checks, directory creation, Base64 reads
 * and writes, image compression and unzipping. Base64 reads pass through compress, so images of
 * 1,000,000 bytes or more are encoded from a compressed copy in the cache directory. Unzipping
 * extracts to a temporary sibling directory, then renameFile moves it over the destination.
 */
package com.volcengine.ck.editor.gameplay.processor

import android.content.Context
import android.util.Base64
import com.bytedance.ies.mediaprocessors.delegates_jni.IFileDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.TosCallBack
import com.bytedance.ies.mediaprocessors.utils.ZipUtils
import com.ss.ugc.android.editor.base.utils.BitmapUtil
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.utils.IOUtils
import java.io.File
import java.io.IOException

class CKProcessorFileDelegate(val context: Context) : IFileDelegate() {
    override fun isExist(path: String?): Boolean {
        return IOUtils.exists(path)
    }

    override fun createDirectoryIfNotExist(dir: String): Boolean {
        DLog.d("createDirectoryIfNotExist: dir:$dir  exists:${File(dir).exists()}")
        val file = File(dir)
        if (file.exists()) return true
        return file.mkdirs()
    }

    /**
     * Answers at once on the caller's thread with the local path behind a fixed prefix; nothing is
     * uploaded.
     */
    override fun getTosUrl(path: String?, tosCallBack: TosCallBack?) {
        tosCallBack?.onResult("tos//:$path")
    }

    /**
     * A null path or null data yields false without touching the disk.
     */
    override fun writeBase64ToFile(outputPath: String?, base64Data: String?): Boolean {
        return outputPath?.let { path ->
            base64Data?.let { data ->
                Companion.writeBase64ToFile(path, data)
            }
        } ?: false
    }

    /**
     * 图片压缩
     * @param path 压缩图片的路径
     * @param extra 扩展字段
     * @return 压缩后的图片路径
     */
    override fun compress(path: String?, extra: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }

        val file = File(path)
        // File.length() is 0 for a missing file, so a missing path comes back unchanged. A
        // 999,999-byte image is also returned as is.
        if (file.length() < 1 * 1000 * 1000) {
            return path
        }

        // Works on a copy named with a timestamp, so the caller's file is left as it was. A failed
        // copy returns the original path.
        val target = try {
            file.copyTo(File(context.cacheDir, "${System.currentTimeMillis()}_3d_compressed"), true)
        } catch (e: Throwable) {
            null
        } ?: return path
        val compressedFile = BitmapUtil.compressSize(target, 1620f, 75)
        return compressedFile?.absolutePath ?: path
    }

    override fun unZip(zipPath: String?, unzipPath: String?, deleteZipAfterUnZip: Boolean): Boolean {
        if (zipPath.isNullOrBlank() || unzipPath.isNullOrBlank()) return false
        // Extracting into <unzipPath>_temp keeps any previous destination contents in place until
        // extraction has finished. A temporary directory left from an earlier run is removed
        // first.
        val tempFile = File("${unzipPath ?: ""}_temp")
        if (tempFile.exists()) {
            tempFile.deleteRecursively()
        }
        return try {
            ZipUtils.unzip(File(zipPath), tempFile)
            val res = renameFile(tempFile.absolutePath, unzipPath)
            // The zip is deleted once extraction completed without an exception, even if the
            // rename returned false. When an exception is thrown, the zip is kept.
            if (deleteZipAfterUnZip) {
                File(zipPath).delete()
            }
            res
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 重命名文件
     */
    private fun renameFile(srcPath: String, destPath: String): Boolean {
        //如果目标文件已经存在，就删除
        if (isExist(destPath)) {
            // The existing destination is removed recursively so the extracted tree replaces it
            // rather than being merged into it.
            File(destPath).deleteRecursively()
        }
        val origin = File(srcPath)
        val dest = File(destPath)
        return if (!origin.exists()) {
            false
        } else origin.renameTo(dest)
    }

    override fun readBase64DataByPath(resourcePath: String?): String {
        resourcePath?.let {
            // compress returns an empty string only for an empty path. In that case the original
            // path is read, and a missing file then yields an empty string.
            val compressPath = compress(it, null)
            if (compressPath.isNullOrEmpty()){
                return Companion.readBase64DataByPath(it)
            }
            return Companion.readBase64DataByPath(compressPath)
        } ?: return ""
    }


    companion object{
        /**
         * 将 Base64 编码的字符串写入文件
         * @param outputPath 输出文件绝对路径
         * @param base64Data 要写入的 Base64 字符串
         * @return 是否写入成功
         */
        fun writeBase64ToFile(outputPath: String, base64Data: String): Boolean {
            DLog.d("writeBase64ToFile: outputPath:$outputPath")
            return try {
                // 将 Base64 字符串转换为字节数组
                val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // turns that into false.
                decodedBytes?.let {
                    // createFile returns null for an empty path, so nothing is written in that
                    // case. An existing file is overwritten by writeBytes.
                    createFile(outputPath)?.apply {
                        writeBytes(decodedBytes)
                    }
                }
                return true
            } catch (e: Exception) {
                DLog.e("writeBase64ToFile failed outputPath$outputPath", e)
                false
            }
        }


        /**
         * 根据文件路径读取base64数据
         *
         * @param resourcePath
         * @return
         */
        fun readBase64DataByPath(resourcePath: String): String {
            // A missing file gives an empty string rather than an exception. Read or encoding
            // errors are logged and also give an empty string.
            if (!File(resourcePath).exists()) {
                return ""
            }

            return try {
                Base64.encodeToString(File(resourcePath).readBytes(), Base64.DEFAULT)
            } catch (e: Exception) {
                DLog.e("readBase64DataByPath failed file$resourcePath", e)
                ""
            }
        }


        /**
         * 在指定路径创建文件
         *
         * @param path
         */
        private fun createFile(path: String): File? {
            if (path.isEmpty()) {
                return null
            }
            val file = File(path)
            if (!file.exists()) {
                // An IOException while creating the file is only printed. The File is still
                // returned, and the caller's later write succeeds or fails on its own.
                try {
                    val parentFile = file.parentFile
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return file
        }
    }
}
