/*
 * A parcelable media record with id, type, MIME format, duration, date, version, size, name and
 * folder fields. Width and height are mutable, and duplicate takes a version and returns a
 * MediaItem.
 */
package com.bytedance.creativex.mediaimport.repository.api

import android.os.Parcelable

interface MediaItem : Parcelable, IMaterialItem {
    val id: Long
    val type: MediaType
    val format: String
    var width: Int
    var height: Int
    val duration: Long
    val date: Long
    val version: Int
    val size: Long
    val folderName: String?
    val folderId: String?
    val relativePath: String?
    val name: String

    fun duplicate(version: Int): MediaItem
}
