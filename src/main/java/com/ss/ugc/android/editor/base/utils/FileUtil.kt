package com.ss.ugc.android.editor.base.utils

import java.io.File

object FileUtil {

    /** Copies the file at src to dst (made or replaced). */
    @JvmStatic
    fun copy(src: String, dst: String) {
        File(src).copyTo(File(dst), overwrite = true)
    }

    enum class ImageType { JPEG, PNG, GIF, WEBP, BMP, UNKNOWN }

    /**
     * The image format as told by the file's first bytes (its magic number), not its name.
     */
    @JvmStatic
    fun getImageType(file: File): ImageType {
        val head = ByteArray(12)
        val read = runCatching { file.inputStream().use { it.read(head) } }.getOrDefault(-1)
        if (read < 4) return ImageType.UNKNOWN
        fun at(i: Int) = head[i].toInt() and 0xFF
        return when {
            at(0) == 0xFF && at(1) == 0xD8 -> ImageType.JPEG
            at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> ImageType.PNG
            at(0) == 'G'.code && at(1) == 'I'.code && at(2) == 'F'.code -> ImageType.GIF
            at(0) == 'B'.code && at(1) == 'M'.code -> ImageType.BMP
            read >= 12 && String(head, 0, 4) == "RIFF" && String(head, 8, 4) == "WEBP" -> ImageType.WEBP
            else -> ImageType.UNKNOWN
        }
    }
}
