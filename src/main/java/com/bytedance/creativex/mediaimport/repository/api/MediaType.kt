package com.bytedance.creativex.mediaimport.repository.api

import android.net.Uri
import android.provider.MediaStore

/** The media store table that a media item comes from. */
enum class MediaType(val contentUri: Uri) {
    IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
}
