/*
 * Fills in a MediaItem's width and height by reading the dimensions from the media itself and
 * writing them back onto the item in place.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import com.bytedance.creativex.mediaimport.util.isQOrLater
import com.ss.android.ugc.aweme.tools.getBitmapSize
import com.ss.android.ugc.aweme.utils.FileMetaInfoQueryManager
import com.ss.android.ugc.tools.CukaieManifest

internal fun tryUpdateWidthHeight(data: MediaItem) {
    if (data.isVideo) {
        // Index 0 is stored as the width and index 1 as the height.
        val videoSize = FileMetaInfoQueryManager.getVideoViewSize(data.uri.toString(), 3)
        data.width = videoSize[0]
        data.height = videoSize[1]
    } else {
        // On Android Q or later the image is read through its content URI with the app context,
        // because scoped storage may block direct path access; older versions read the file path.
        val bitmapSize =
            if (isQOrLater()) getBitmapSize(CukaieManifest.getAppContext(), data.uri) else getBitmapSize(data.path)
        data.width = bitmapSize.first
        data.height = bitmapSize.second
    }
}
