/*
 * A parcelable media record whose path and uri depend on the Android version. On Q or later, path
 * is the uri string built from type.contentUri and id; on earlier versions it is the raw file
 * path. The uri comes from prebuiltUri if one is set; otherwise it is built once and cached in
 * uriInternal. Equality and hashing go through path, so copies with a different version still
 * compare equal.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.util.isQOrLater
import java.io.File

data class MediaItemInternal(
    override val type: MediaType,
    override val date: Long = 0,
    override val id: Long = 0,
    private val pathBeforeQ: String = "",
    override var width: Int,
    override var height: Int,
    override val size: Long = 0,
    override val duration: Long = 0,
    override val folderId: String? = null,
    override val folderName: String? = null,
    override val format: String = "",
    override val name: String = "",
    override val relativePath: String? = null,
    override val version: Int = -1,
    private val prebuiltUri: Uri? = null,
) : MediaItem {
    /**
     * This is a lazy cache for uri. It is never parcelled, so it is rebuilt after unparcelling.
     */
    private var uriInternal: Uri? = null

    override val path: String
        get() {
            return if (isQOrLater()) {
                uri.toString()
            } else {
                pathBeforeQ
            }
        }

    override val uri: Uri
        get() {
            // A prebuiltUri always wins over the cached or computed value.
            val finalUri = prebuiltUri ?: uriInternal
            if (finalUri != null) {
                return finalUri
            }
            return if (isQOrLater()) {
                // For example, id 42 gives the type's content uri with /42 appended.
                ContentUris.withAppendedId(type.contentUri, id).also {
                    uriInternal = it
                }
            } else {
                Uri.fromFile(File(pathBeforeQ)).also {
                    uriInternal = it
                }
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItemInternal) return false

        // On Q or later, items with the same type uri and id match. Before Q, items with the same
        // file path match.
        return path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun duplicate(version: Int): MediaItem {
        // The copy keeps every constructor field, including prebuiltUri, but its uriInternal
        // starts as null.
        return copy(version = version)
    }

    override fun toString(): String {
        return "MediaItem(id=$id, name=$name, folderName=$folderName, type=$type, width=$width, height=$height, duration=$duration, path='$path')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by name and restored with valueOf, so renaming a MediaType constant
        // breaks parcels written before the rename. Every field below must be read back in this
        // exact order.
        dest.writeString(type.name)
        dest.writeLong(date)
        dest.writeLong(id)
        dest.writeString(pathBeforeQ)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(size)
        dest.writeLong(duration)
        dest.writeString(folderId)
        dest.writeString(folderName)
        dest.writeString(format)
        dest.writeString(name)
        dest.writeString(relativePath)
        dest.writeInt(version)
        // Only the prebuilt uri is written, and it may be null; the cached uri is not.
        dest.writeParcelable(prebuiltUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaItemInternal> {
        override fun createFromParcel(parcel: Parcel): MediaItemInternal {
            return MediaItemInternal(
                MediaType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(MediaItemInternal::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<MediaItemInternal?> {
            return arrayOfNulls(size)
        }
    }
}
