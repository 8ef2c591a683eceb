package com.bytedance.creativex.mediaimport.view.internal.pager

import android.os.Parcel
import android.os.Parcelable

/** A child of a concat pager adapter: says which page objects are its own. */
interface ConcatenateAdapter {
    fun canHandle(item: Any): Boolean

    /** The saved states of a concat adapter's children, by index. */
    class ConcatenateState(val states: List<Parcelable?>) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(states.size)
            states.forEach { dest.writeParcelable(it, flags) }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ConcatenateState> {
            override fun createFromParcel(source: Parcel) = ConcatenateState(
                List(source.readInt()) { source.readParcelable<Parcelable>(ConcatenateState::class.java.classLoader) }
            )

            override fun newArray(size: Int) = arrayOfNulls<ConcatenateState>(size)
        }
    }
}
