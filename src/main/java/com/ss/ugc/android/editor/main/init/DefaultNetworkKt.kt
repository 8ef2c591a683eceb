/*
 * Wraps a File as an OkHttp RequestBody that reports the file's length and streams its bytes into
 * the sink on each write.
 */
package com.ss.ugc.android.editor.main.init

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

fun File.asRequestBody(contentType: MediaType? = null): RequestBody = object : RequestBody() {
    override fun contentType() = contentType

    override fun contentLength() = length()

    override fun writeTo(sink: BufferedSink) {
        source().use { sink.writeAll(it) }
    }
}
