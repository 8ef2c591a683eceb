package com.ss.ugc.android.editor.base.network

/**
 * One request for the app's INetWorker: url plus query parameters and headers; for POST a raw body
 * (with its contentType) or else paramsMap as JSON fields; for FILE the files to upload.
 */
class RequestInfo(val url: String) {
    var requestType: RequestType = RequestType.GET
    val queryMap: MutableMap<String, String> = LinkedHashMap()
    val headerMap: MutableMap<String, String> = LinkedHashMap()
    var paramsMap: Map<String, Any?>? = null
    var body: ByteArray? = null
    var contentType: String? = null
    val fileList: MutableList<FileInfo> = ArrayList()
}
