/*
 * Resolves a MIME type for a Uri: content-scheme Uris ask the ContentResolver, others look up
 * their lowercased URL extension in MimeTypeMap, and any miss falls back to image/jpg.
 */
package com.bytedance.ies.mediaprocessors.delegates

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

import java.util.Locale

object MimeUtil {
    fun getMimeType(context: Context, uri: Uri): String {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.getContentResolver().getType(uri)
        } else {
            val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        } ?: "image/jpg"
    }
}
