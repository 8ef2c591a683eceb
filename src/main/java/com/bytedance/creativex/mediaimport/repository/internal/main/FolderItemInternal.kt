/*
 * A parcelable folder record holding a name, an id and three mutable media lists: all items,
 * images and videos. Equality and hashing use only the name and id, so two folders with different
 * contents compare equal. writeToParcel and CREATOR.createFromParcel must keep the same order: two
 * strings, then each list as a count followed by that many parcelables.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.MediaItem

class FolderItemInternal(
    override val name: String,
    override val id: String,
    override val allMediaList: MutableList<MediaItem> = ArrayList(),
    override val imageList: MutableList<MediaItem> = ArrayList(),
    override val videoList: MutableList<MediaItem> = ArrayList(),
) : FolderItem {

    /**
     * The lists are ignored here, so a folder's identity in sets and maps stays the same while its
     * lists are filled or changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderItemInternal) return false

        if (name != other.name) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // This uses the usual 31-multiplier combination over the same two fields as equals, so
        // equal folders hash alike.
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "FolderItemInternal(name='$name', id='$id')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
        // Each list is prefixed by its size, so the reader knows how many parcelables to take; an
        // empty list writes just 0.
        dest.writeInt(allMediaList.size)
        allMediaList.forEach {
            dest.writeParcelable(it, flags)
        }
        dest.writeInt(imageList.size)
        imageList.forEach {
            dest.writeParcelable(it, flags)
        }
        dest.writeInt(videoList.size)
        videoList.forEach {
            dest.writeParcelable(it, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FolderItemInternal> {
        override fun createFromParcel(parcel: Parcel): FolderItemInternal {
            // The readString()!! calls would throw on null, but writeToParcel writes the non-null
            // name and id in these slots.
            return FolderItemInternal(
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<MediaItem>().also { list ->
                    parcel.readInt().also { size ->
                        repeat(size) {
                            // Each element is read with this class's loader and cast to MediaItem;
                            // a null entry would make the cast throw.
                            list.add(parcel.readParcelable(FolderItemInternal::class.java.classLoader) as MediaItem)
                        }
                    }
                },
                ArrayList<MediaItem>().also { list ->
                    parcel.readInt().also { size ->
                        repeat(size) {
                            list.add(parcel.readParcelable(FolderItemInternal::class.java.classLoader) as MediaItem)
                        }
                    }
                },
                ArrayList<MediaItem>().also { list ->
                    parcel.readInt().also { size ->
                        repeat(size) {
                            list.add(parcel.readParcelable(FolderItemInternal::class.java.classLoader) as MediaItem)
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<FolderItemInternal?> {
            return arrayOfNulls(size)
        }
    }
}
