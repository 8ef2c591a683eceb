package com.volcengine.ck.res

import com.volcengine.ck.res.filter.IFilterFetcher
import com.volcengine.ck.res.filter.LocalFilterFetcher
import com.volcengine.ck.res.sticker.IStickerFetcher
import com.volcengine.ck.res.sticker.LocalStickerFetcher

/** The fetchers the panels read filters and stickers from: the local ones, over the copied resources. */
object ResManager {
    val filterFetcher: IFilterFetcher = LocalFilterFetcher()

    private val stickerFetcher: IStickerFetcher = LocalStickerFetcher()

    fun getStickerFetcher(): IStickerFetcher = stickerFetcher
}
