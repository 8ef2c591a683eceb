package com.ss.ugc.android.editor.base.network

import java.io.InputStream

/**
 * A request's outcome: whether it succeeded and the body's stream (the reader closes it); on
 * failure a code and message.
 */
class ResponseInfo(val isSuccess: Boolean, val inputStream: InputStream?) {
    var code: Int = 0
    var errorMessage: String? = null
}
