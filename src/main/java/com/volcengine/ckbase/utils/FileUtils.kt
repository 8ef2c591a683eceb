/*
 * Copies assets out of the APK to disk, and reads text from files and assets. copyAssets walks the
 * asset tree recursively: a path whose listing has entries counts as a directory, gets a matching
 * folder, and is recursed into; any other path is streamed into a file by copyToFileOrThrow. The
 * remaining helpers each do one copy, read or delete. Several of them report failure by logging
 * and returning false, null or partial text rather than throwing.
 */
package com.volcengine.ckbase.utils

import android.content.Context
import android.content.res.AssetManager

import com.volcengine.ck.logkit.LogKit

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils {

    const val TAG = "FileUtils"

    /**
     * 将asset目录下所有文件拷贝到指定路径
     */
    @Throws(IOException::class)
    fun copyAssets(assets: AssetManager, path: String, dstRootDir: String) {
        // A path whose listing is empty, or whose listing throws, is handled as a file and opened
        // directly.
        if (isAssetsDir(assets, path)) {
            File("$dstRootDir${File.separator}${path}").apply {
                if (!exists() && !mkdirs()) {
                    throw IllegalStateException("mkdir failed")
                }
                // 如果是目录
                val files = assets.list(path)!!
                for (file in files) {
                    // Child asset paths are joined with '/', while the destination uses
                    // File.separator; for example, "a" with child "b.txt" becomes "a/b.txt" under
                    // dstRootDir.
                    copyAssets(assets, "${path}/${file}", dstRootDir)
                }
            }
        } else {
            // 如果是文件
            assets.open(path).copyToFileOrThrow(File(dstRootDir, path))
        }
    }

    private fun isAssetsDir(assets: AssetManager, path: String): Boolean =
            try {
                assets.list(path)?.isNotEmpty() == true
            } catch (e: IOException) {
                LogKit.e(TAG, "isAssetsDir:", e)
                false
            }

    private fun InputStream.copyToFileOrThrow(destFile: File) {
        // Files that already exist are kept, so copying again does not refresh changed assets.
        if (destFile.exists()) return
        val parentFile = destFile.parentFile
        // The mkdirs result is ignored; a failure shows up when outputStream() throws.
        if (parentFile != null && !parentFile.exists()) parentFile.mkdirs()
        use { inputStream ->
            destFile.outputStream()
                .use { outputStream -> inputStream.copyTo(outputStream) }
        }
    }

    /**
     * assets文件拷贝到自定义路径
     *
     * @param context
     * @param src 文件名
     * @param dst 目标路径
     * @return
     */
    fun copyAssetFile(context: Context, src: String, dst: String): Boolean {
        var retVal = false

        try {
            context.assets.open(src).use { inputStream ->
                FileOutputStream(dst).use { outputStream ->
                    inputStream.copyTo(outputStream)
                    // retVal becomes true only after copyTo completes; any exception, including a
                    // missing asset, is printed and gives false.
                    retVal = true
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            retVal = false
        }

        return retVal
    }

    @JvmStatic
    fun readJsonFile(fileName: String): String? {
        val file = File(fileName)
        return try {
            // readText loads the whole file into one string, decoded as UTF-8 by default.
            file.inputStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            LogKit.e(TAG, "readJsonFile", e)
            null
        }
    }

    fun readJsonFromAssets(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val bufReader = BufferedReader(InputStreamReader(context.assets.open(fileName)))
            var line: String?
            while (bufReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * 复制文件，目标文件存在的话，会进行覆盖
     *
     * @param src 原路径
     * @param dst 目标路径
     */
    fun copyFile(src: String, dst: String) {
        // Kotlin's copyTo throws if src does not exist; with overwrite set, an existing dst is
        // replaced.
        File(src).copyTo(File(dst), overwrite = true)
    }

    /***
     * 删除指定文件
     * @param path 文件的路径
     */
    fun deleteFile(path: String) {
        // A missing file is not an error, and delete's result is ignored, so callers cannot detect
        // a failed delete.
        File(path).apply {
            if (exists()) {
                delete()
            }
        }
    }

}
