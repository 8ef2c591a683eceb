/*
 * Pairs a media type with a display name. The companion's factories take their default names from
 * string resources read through the app context. The companion's JvmField constants give Java
 * callers the Type values as static fields.
 */
package com.bytedance.creativex.mediaimport.repository.api

import com.bytedance.creativex.mediaimport.R
import com.ss.android.ugc.tools.CukaieManifest

/**
 * A category of the device's own media: all of it, its videos or its images.
 */
data class LocalMediaCategory(
    val type: Type,
    override val name: String
) : MediaCategory() {

    enum class Type {
        ALL, VIDEO, IMAGE
    }

    /**
     * Default names are read at each factory call, so the app context must be available whenever a
     * factory is called without a name.
     */
    companion object {
        @JvmField
        val ALL = Type.ALL
        @JvmField
        val VIDEO = Type.VIDEO
        @JvmField
        val IMAGE = Type.IMAGE

        @JvmStatic
        fun ofAll(name: String = defaultName(R.string.tools_media_all_images)) = LocalMediaCategory(Type.ALL, name)

        @JvmStatic
        fun ofVideo(name: String = defaultName(R.string.tools_media_all_videos)) = LocalMediaCategory(Type.VIDEO, name)

        @JvmStatic
        fun ofImage(name: String = defaultName(R.string.tools_media_all_images)) = LocalMediaCategory(Type.IMAGE, name)

        private fun defaultName(resId: Int) = CukaieManifest.getAppContext().getString(resId)
    }
}
