/*
 * Contract for supplying sticker pages: getStickerList delivers pages or an error code,
 * getStickerItem reports one item's status, and clear releases what an implementation holds.
 */
package com.volcengine.ck.res.sticker

import com.volcengine.ck.res.bean.StickerItem
import com.volcengine.ck.res.bean.StickerPageInfo

/**
 * 贴纸资源获取接口
 */
interface IStickerFetcher {
    /**
     * 获取贴纸列表，成功返回list，失败返回ErrorCode和错误信息
     */

    fun getStickerList(success: (MutableList<StickerPageInfo>) -> Unit,
                       failed: (errorCode: Int, msg: String) -> Unit)

    /**
     * 获取子贴纸资源状态，不需要更新状态时可用空实现；需要更新状态时则使用回调返回
     */
    fun getStickerItem(stickerItem: StickerItem, listener: ResourceListener<StickerItem>)

    fun clear()
}
