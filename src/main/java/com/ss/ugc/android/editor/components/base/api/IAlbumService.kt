/*
 * Gathers the editor's media-picker entry points in one interface. Each start call names the
 * FragmentActivity it opens from, and parseIntentData turns a returned Intent into EditMedia
 * items.
 */
package com.ss.ugc.android.editor.components.base.api

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.core.api.params.EditMedia

/**
 * Opens the media picker for the editor's flows and reads its results.
 */
interface IAlbumService {
    fun startImportMedia(activity: FragmentActivity)
    fun startAddMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)?)
    fun startReplaceMedia(activity: FragmentActivity, minDuration: Long)
    fun startAddPipMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)?)
    fun startSelectImage(activity: FragmentActivity, requestCode: Int, showGif: Boolean)
    fun startSelectVideoForExtractAudio(activity: FragmentActivity, requestCode: Int)
    /**
     * Both data and insertIndex may be null in this signature, and the answer is a plain List of
     * EditMedia.
     */
    fun parseIntentData(activity: FragmentActivity, data: Intent?, insertIndex: Int?): List<EditMedia>
    fun startImageCrop(activity: FragmentActivity, requestCode: Int, uri: Uri, outputUri: Uri?)
}
