/*
 * Runs the editor's network requests synchronously with OkHttp: execute turns a RequestInfo into
 * an HTTP call with query parameters, headers, a token header and a body chosen by request type,
 * then wraps the outcome in a ResponseInfo. The token comes from VolcanoTokenHelper on first use
 * and is kept in the instance, so later calls reuse it.
 */
package com.ss.ugc.android.editor.main.init

import com.ss.ugc.android.editor.base.network.INetWorker
import com.ss.ugc.android.editor.base.network.RequestInfo
import com.ss.ugc.android.editor.base.network.RequestType
import com.ss.ugc.android.editor.base.network.ResponseInfo
import com.volcengine.ck.logkit.LogKit
import java.io.File
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class DefaultNetwork(accessKey: String, secretKey: String) : INetWorker {
    companion object {
        const val TAG = "DefaultNetwork"
    }

    /**
     * Empty means not fetched yet; a null result from the helper leaves it empty, so the next
     * request asks again.
     */
    private var token = ""
    private val client = OkHttpClient.Builder().build()
    private val tokenHelper: VolcanoTokenHelper = VolcanoTokenHelper(client, SignParams(accessKey, secretKey))

    override fun execute(requestInfo: RequestInfo): ResponseInfo? {
        return try {
            val builder = Request.Builder()
            // A URL OkHttp cannot parse returns null without logging, unlike thrown errors, which
            // yield a failed ResponseInfo.
            val url = requestInfo.url.toHttpUrlOrNull()?.newBuilder() ?: return null
            if (requestInfo.queryMap.isNotEmpty()) {
                for (entry in requestInfo.queryMap.entries) {
                    url.addQueryParameter(entry.key, entry.value)
                }
            }
            builder.url(url.build())
            if (token.isEmpty()) {
                token = tokenHelper.getToken() ?: ""
            }
            // The request's own headers replace the builder's, so the token is added after them.
            if (requestInfo.headerMap.isNotEmpty()) {
                builder.headers(requestInfo.headerMap.toHeaders())
            }
            builder.addHeader("x-muse-token", token)
            // Request types not listed below set no method, which OkHttp builds as a GET.
            when (requestInfo.requestType) {
                RequestType.GET -> builder.get()
                RequestType.FILE -> {
                    // Only the first file is uploaded; an empty list throws here, and the catch
                    // below turns that into a failure response.
                    val file = requestInfo.fileList.first()
                    builder.post(
                        File(file.path).asRequestBody(
                            file.mimeType.toMediaTypeOrNull()
                        )
                    )
                }
                RequestType.POST -> {
                    if (requestInfo.body != null) {
                        builder.post(
                            RequestBody.create(
                                requestInfo.contentType?.toMediaTypeOrNull(), requestInfo.body!!
                            )
                        )
                    } else {
                        // Without a raw body, paramsMap is sent as a JSON object, so a null map
                        // posts {}.
                        val jsonObj = JSONObject()
                        requestInfo.paramsMap?.let {
                            for (entry in it.entries) {
                                jsonObj.put(entry.key, entry.value)
                            }
                        }
                        builder.post(
                            RequestBody.create("application/json".toMediaTypeOrNull(), jsonObj.toString())
                        )
                    }
                }
                else -> {
                }
            }
            val response = client.newCall(builder.build()).execute()
            // The body stream stays tied to the open response, so the caller must read and close
            // it; non-2xx statuses also return their body, flagged as unsuccessful.
            ResponseInfo(response.isSuccessful, response.body?.byteStream())
        } catch (e: Exception) {
            LogKit.e(TAG, "requestInfo:${requestInfo.url}", e)
            // Code -1 with the exception message marks a failure raised while building or running
            // the call, not an HTTP status.
            ResponseInfo(false, null).apply {
                code = -1
                errorMessage = e.message
            }
        }
    }
}
