package com.volcengine.ck.res

import com.volcengine.ckbase.resource.ResourceHelper
import java.io.File

/**
 * Paths of the recorder's local filter and sticker resources: their lists (filters.json, stickers.json and the _en ones)
 * and the files the lists name lie in the recorder's own filter and sticker folders of the copied LocalResource tree,
 * apart from the editor's lists (LocalResource/filter and sticker), which are in another form.
 */
object ResHelper {
    private const val FILTER_DIR = "recorder/filter"
    private const val STICKER_DIR = "recorder/sticker"

    fun getFilterResPath(name: String): String =
        File(File(ResourceHelper.getLocalResourcePath(), FILTER_DIR), name).absolutePath

    fun getStickerResPath(name: String): String =
        File(File(ResourceHelper.getLocalResourcePath(), STICKER_DIR), name).absolutePath
}
