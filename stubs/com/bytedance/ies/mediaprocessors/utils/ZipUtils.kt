// Stand-in for the media processor SDK's com.bytedance.ies.mediaprocessors.utils.ZipUtils (no registry serves
// it): unpacks a zip file into a folder with java.util.zip.
package com.bytedance.ies.mediaprocessors.utils

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {
    @JvmStatic
    fun unzip(zipFile: File, destDir: File) {
        destDir.mkdirs()
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(destDir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
