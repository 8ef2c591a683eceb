// Stand-in for the IM SDK engine's media sizes (com.bytedance.im.core.download.DownloadMediaType).
package com.bytedance.im.core.download;

public enum DownloadMediaType {
    IMG_SMALL,
    IMG_LARGE,
    IMG_ORIGIN,
    VIDEO_COVER,
    VIDEO
}
