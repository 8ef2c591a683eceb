/*
 * A parcelable media folder with an id, a name, and its media listed as all, videos and images.
 */
package com.bytedance.creativex.mediaimport.repository.api

import android.os.Parcelable

interface FolderItem : Parcelable {
    val id: String
    val name: String
    val allMediaList: List<MediaItem>
    val videoList: List<MediaItem>
    val imageList: List<MediaItem>
}
