package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.repository.api.MediaItem

// 通用的素材信息更新的 VALIDATOR
object MediaDimensionUpdatePreviewValidator : IPreviewValidator<MediaItem> {
    /**
     * 检查预览素材是否合法
     *
     * @param data 需要校验的素材
     *
     * @return true， 素材合法
     * @return false， 素材不合法，预览时该素材渲染不出来（image or video）
     */
    override fun checkValid(data: MediaItem): Boolean {
        // checkValid is not suspending, so the update runs on the calling thread; the item is
        // always reported valid.
        if (data.width == 0 || data.height == 0) {
            tryUpdateWidthHeight(data)
        }
        return true
    }
}
