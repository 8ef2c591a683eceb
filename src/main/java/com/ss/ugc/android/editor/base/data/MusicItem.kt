package com.ss.ugc.android.editor.base.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A piece of music: uri is a local path for local items, the file's address for online ones;
 * musicUrs is the id the music source knows it by.
 */
data class MusicItem(
    var id: Long = 0,
    var title: String = "",
    var uri: String = "",
    var author: String? = null,
    var coverUrl: String? = null,
    var duration: Long = 0,
    var musicUrs: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(uri)
        dest.writeString(author)
        dest.writeString(coverUrl)
        dest.writeLong(duration)
        dest.writeString(musicUrs)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MusicItem> {
        override fun createFromParcel(source: Parcel): MusicItem = MusicItem(
            source.readLong(), source.readString() ?: "", source.readString() ?: "",
            source.readString(), source.readString(), source.readLong(), source.readString()
        )

        override fun newArray(size: Int): Array<MusicItem?> = arrayOfNulls(size)
    }
}
