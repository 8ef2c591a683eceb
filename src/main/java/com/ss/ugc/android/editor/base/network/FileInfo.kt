package com.ss.ugc.android.editor.base.network

/** A file to upload: its MIME type and path. */
data class FileInfo(val mimeType: String, val path: String)
