/*
 * Derives picker settings from AlbumConfig: isExtractVideo is true only when scene equals 1, and
 * supportCategory picks the media category.
 */
package com.volcengine.ck.album.utils

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.volcengine.ck.album.base.AlbumConfig

val AlbumConfig.isExtractVideo: Boolean
    get() {
        return 1 == this.scene
    }

val AlbumConfig.supportCategory: LocalMediaCategory.Type
    get() {
        if (this.imageEnable && this.videoEnable) {
            return LocalMediaCategory.ALL
        }

        if (this.videoEnable) {
            return LocalMediaCategory.VIDEO
        }

        if (this.imageEnable) {
            return LocalMediaCategory.IMAGE
        }

        // With both flags off, it falls back to ALL, the same as with both on.
        return LocalMediaCategory.ALL
    }
