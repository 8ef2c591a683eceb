package com.volcengine.ck.album.base

import android.os.Parcel
import android.os.Parcelable
import com.volcengine.ck.album.api.IAlbumFinish
import com.volcengine.ck.album.api.ResultAlbumFinish

/**
 * How the album opens: which media it shows, how many may be chosen and for how long, and what
 * is done with the confirmed choice (finishClazz). scene 1 is the extract-video mode.
 */
class AlbumConfig(
    val videoEnable: Boolean = true,
    val imageEnable: Boolean = true,
    val showGif: Boolean = true,
    val singleSelect: Boolean = false,
    val confirmDirectly: Boolean = false,
    val enableDocker: Boolean = true,
    val maxSelectCount: Int = 35,
    val minSelectCount: Int = 1,
    /** The shortest video that may be chosen, in milliseconds; 0 for none (minVideoDuration is its other name). */
    minVideoDuration: Long = 0L,
    val minDuration: Long = minVideoDuration,
    mediaType: Int = 0,
    val scene: Int = mediaType,
    finishImpl: Class<out IAlbumFinish> = ResultAlbumFinish::class.java,
    val finishClazz: Class<out IAlbumFinish> = finishImpl,
    /** Tapping an item opens the preview; without video preview it pages through the images only. */
    val needPreviewImage: Boolean = true,
    val needPreviewVideo: Boolean = true,
    /** Taken from callers; nothing in the picker shows these. */
    isMultiCompose: Boolean = false,
    showFavorite: Boolean = false,
    showWaterMarkEntry: Boolean = false
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        videoEnable = parcel.readInt() != 0,
        imageEnable = parcel.readInt() != 0,
        showGif = parcel.readInt() != 0,
        singleSelect = parcel.readInt() != 0,
        confirmDirectly = parcel.readInt() != 0,
        enableDocker = parcel.readInt() != 0,
        maxSelectCount = parcel.readInt(),
        minSelectCount = parcel.readInt(),
        minDuration = parcel.readLong(),
        scene = parcel.readInt(),
        finishClazz = Class.forName(parcel.readString()!!) as Class<out IAlbumFinish>,
        needPreviewImage = parcel.readInt() != 0,
        needPreviewVideo = parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(videoEnable, imageEnable, showGif, singleSelect, confirmDirectly, enableDocker)
            .forEach { dest.writeInt(if (it) 1 else 0) }
        dest.writeInt(maxSelectCount)
        dest.writeInt(minSelectCount)
        dest.writeLong(minDuration)
        dest.writeInt(scene)
        dest.writeString(finishClazz.name)
        dest.writeInt(if (needPreviewImage) 1 else 0)
        dest.writeInt(if (needPreviewVideo) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlbumConfig> {
        override fun createFromParcel(source: Parcel) = AlbumConfig(source)
        override fun newArray(size: Int) = arrayOfNulls<AlbumConfig>(size)
    }
}
