/*
 * Builds the whole-album folder entry for the picker, titled with a localized string and keyed by
 * a fixed id.
 */
package com.volcengine.ck.album.utils

import android.content.Context
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder
import com.bytedance.creativex.mediaimport.repository.internal.main.EntireFolder
import com.volcengine.ck.album.R

fun albumEntireFolder(
    context: Context,
    category: LocalMediaCategory.Type
): IMediaExtraFolder<MediaItem> {
    // Every category maps to the same string resource. The when is an exhaustive expression with
    // no else, so a new Type must be handled here before it compiles.
    val tab = when (category) {
        LocalMediaCategory.Type.ALL -> {
            R.string.ck_editor_albumPicker_localAlbum
        }

        LocalMediaCategory.Type.VIDEO -> {
            R.string.ck_editor_albumPicker_localAlbum
        }

        LocalMediaCategory.Type.IMAGE -> {
            R.string.ck_editor_albumPicker_localAlbum
        }
    }

    val name = context.resources.getString(tab)
    val id = "creativex:DEFAULT_ENTIRE_FOLDER"
    // EntireFolder takes a name-to-id pair; because the id is fixed, every call yields a folder
    // with the same identity.
    return EntireFolder(name to id)
}
