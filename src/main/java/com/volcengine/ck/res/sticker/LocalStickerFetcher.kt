/*
 * Builds sticker pages from a bundled JSON file, grouped by tag, so every item is already
 * available. getStickerList delivers the pages synchronously, getStickerItem returns the item
 * unchanged, and clear has nothing to release.
 */
package com.volcengine.ck.res.sticker

import android.text.TextUtils
import com.volcengine.ck.res.ResHelper
import com.volcengine.ck.res.bean.LocalStickerItem
import com.volcengine.ck.res.bean.LocalStickerList
import com.volcengine.ck.res.bean.ResStatus
import com.volcengine.ck.res.bean.StickerItem
import com.volcengine.ck.res.bean.StickerPageInfo
import com.volcengine.ckbase.singleton.GsonSingleton
import java.io.File
import java.util.Locale

/**
 * 本地贴纸资源获取
 */
class LocalStickerFetcher : IStickerFetcher {

    override fun getStickerList(
        success: (MutableList<StickerPageInfo>) -> Unit,
        failed: (errorCode: Int, msg: String) -> Unit
    ) {
        success.invoke(getStickerListFromLocal())
    }

    override fun getStickerItem(stickerItem: StickerItem, listener: ResourceListener<StickerItem>) {
        listener.onSuccess(stickerItem)
    }

    override fun clear() {
        // do nothing
    }

    private fun getStickerListFromLocal(): MutableList<StickerPageInfo> {
        // Any default language other than zh gets the English list.
        val stickerListFile = if (!TextUtils.equals(Locale.getDefault().language, "zh")) {
            ResHelper.getStickerResPath("stickers_en.json")
        } else {
            ResHelper.getStickerResPath("stickers.json")
        }
        // Read or parse errors are thrown to the caller, and failed is never invoked.
        val strStickerJsonString = File(stickerListFile).readText()
        val stickerListBean: LocalStickerList = GsonSingleton.gson.fromJson(
            strStickerJsonString,
            LocalStickerList::class.java
        )
        // mutableMapOf keeps insertion order, so pages follow each tag's first appearance: tags A,
        // B, A give page A with items one and three, then page B with item two.
        val stickerMap: MutableMap<String?, MutableList<LocalStickerItem>> = mutableMapOf()
        stickerListBean.stickers.forEach {
            if (stickerMap[it.tag] == null) {
                stickerMap[it.tag] = mutableListOf(it)
            } else {
                stickerMap[it.tag]?.add(it)
            }
        }
        return stickerMap.map { it ->
            val stickerPageInfoItems = it.value.map {
                // Items are marked DOWNLOADED, with icon and path resolved through ResHelper.
                StickerItem(it.name, it.tips, null,
                    ResStatus.DOWNLOADED, ResHelper.getStickerResPath(it.icon),
                    ResHelper.getStickerResPath(it.path), 0f)
            }
            // A null tag becomes an empty title but stays a separate page from a literally empty
            // tag.
            StickerPageInfo(it.key.orEmpty(), stickerPageInfoItems)
        }.toMutableList()
    }
}
