/*
 * Builds the three built-in extra folders, each from a pair of a display name read from resources
 * and a fixed key constant. The whole-library folder picks its name by category, while the video
 * and image folders always use their own name.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import android.content.Context
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder

/**
 * Fixed key for the whole-library folder. The video and image keys below differ from it, so no two
 * built-ins share a key.
 */
const val DEFAULT_ENTIRE_FOLDER_KEY = "creativex:DEFAULT_ENTIRE_FOLDER"

/**
 * ALL and IMAGE both resolve to the all-images string, and VIDEO resolves to the all-videos
 * string. The when has no else branch, so adding a new category stops this from compiling until it
 * is handled here.
 */
fun defaultEntireFolder(context: Context, category: LocalMediaCategory.Type): IMediaExtraFolder<MediaItem> =
    EntireFolder(
        when (category) {
            LocalMediaCategory.Type.ALL -> {
                context.resources.getString(R.string.tools_media_all_images)
            }
            LocalMediaCategory.Type.IMAGE -> {
                context.resources.getString(R.string.tools_media_all_images)
            }
            LocalMediaCategory.Type.VIDEO -> {
                context.resources.getString(R.string.tools_media_all_videos)
            }
        } to DEFAULT_ENTIRE_FOLDER_KEY
    )

//---------------------------------------------------------------

const val DEFAULT_ENTIRE_VIDEO_FOLDER_KEY = "creativex:DEFAULT_ENTIRE_VIDEO_FOLDER"

/**
 * Reads the name from resources on every call and builds a new folder object each time.
 */
fun defaultVideoFolder(context: Context): IMediaExtraFolder<MediaItem> =
    EntireVideoFolder(
        context.resources.getString(R.string.tools_media_all_videos) to DEFAULT_ENTIRE_VIDEO_FOLDER_KEY
    )

//---------------------------------------------------------------

const val DEFAULT_ENTIRE_IMAGE_FOLDER_KEY = "creativex:DEFAULT_ENTIRE_IMAGE_FOLDER"

fun defaultImageFolder(context: Context): IMediaExtraFolder<MediaItem> =
    EntireImageFolder(
        context.resources.getString(R.string.tools_media_all_images) to DEFAULT_ENTIRE_IMAGE_FOLDER_KEY
    )
