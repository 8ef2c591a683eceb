/*
 * Reads an image's pixel size from its header alone, from a content uri or a file path, without
 * decoding pixels; any failed read gives (0, 0).
 */
@file:JvmName("BitmapSize")

package com.ss.android.ugc.aweme.tools

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

/** The image's width and height, read from its header; (0, 0) when it can't be read. */
fun getBitmapSize(context: Context, uri: Uri): Pair<Int, Int> {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // Exceptions from opening or decoding are swallowed, and a null stream skips decoding, so the
    // size below is then unset.
    runCatching {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }
    // A failed decode leaves the out fields at -1 (or unset), and coercing them gives 0.
    return options.outWidth.coerceAtLeast(0) to options.outHeight.coerceAtLeast(0)
}

fun getBitmapSize(path: String): Pair<Int, Int> {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, options)
    return options.outWidth.coerceAtLeast(0) to options.outHeight.coerceAtLeast(0)
}
