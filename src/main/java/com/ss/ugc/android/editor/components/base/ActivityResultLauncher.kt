/*
 * Forwards album requests (import, add, replace, picture-in-picture, image picking, video picking
 * for audio extraction, cropping) from an activity to an album service fetched once from
 * CKServiceProvider. It also turns result intents back into EditMedia lists. Without a service,
 * each call does nothing and parsing yields an empty list.
 */
package com.ss.ugc.android.editor.components.base

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.components.base.api.IAlbumService
import com.ss.ugc.android.editor.core.api.params.EditMedia

/**
 * 对IAlbumService的封装.
 */
object ActivityResultLauncher {

    /**
     * Read only on first access, and Kotlin's lazy keeps that result; a null here stays null for
     * the process lifetime.
     */
    private val albumService: IAlbumService? by lazy {
        CKServiceProvider.albumService
    }

    fun startImportMedia(activity: FragmentActivity) {
        albumService?.startImportMedia(activity)
    }

    fun startAddMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)? = null) {
        albumService?.startAddMedia(activity, onStartActivity)
    }

    fun startReplaceMedia(activity: FragmentActivity, minDuration: Long) {
        albumService?.startReplaceMedia(activity, minDuration)
    }

    fun startAddPipMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)? = null) {
        albumService?.startAddPipMedia(activity, onStartActivity)
    }

    fun startSelectImage(activity: FragmentActivity, requestCode: Int, showGif: Boolean = false) {
        albumService?.startSelectImage(activity, requestCode, showGif)
    }

    fun startSelectVideoForExtractAudio(activity: FragmentActivity, requestCode: Int) {
        albumService?.startSelectVideoForExtractAudio(activity, requestCode)
    }

    fun startCropImage(activity: FragmentActivity, uri: Uri?, localStickerCropOutDir: Uri?) {
        // A null uri returns before any service call, so no crop screen opens.
        uri ?: return
        // 3006: request code for the crop result
        albumService?.startImageCrop(activity, 3006, uri, localStickerCropOutDir)
    }

    /**
     * An empty mutable list is returned both when no service exists and when the service itself
     * returns null.
     */
    fun parseIntentData(activity: FragmentActivity, data: Intent?, insertIndex: Int? = null): List<EditMedia> =
        albumService?.parseIntentData(activity, data, insertIndex) ?: mutableListOf()

}
