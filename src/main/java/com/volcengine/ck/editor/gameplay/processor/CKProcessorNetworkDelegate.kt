/*
 * Carries out the media processor's HTTP requests through the editor SDK's network worker and
 * reports each outcome to the caller as a ResponseBody. Parameters become a JSON body and the call
 * runs synchronously on the calling thread. Success, failure status and thrown exceptions are all
 * passed to the callback through dispatchResponse. Each callback stays in callbackList from the
 * start of its request until dispatchResponse has delivered to it.
 */
package com.volcengine.ck.editor.gameplay.processor

import android.content.Context
import com.bytedance.ies.mediaprocessors.delegates_jni.HTTP_TYPE
import com.bytedance.ies.mediaprocessors.delegates_jni.INetworkDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.REQUEST_ACTION
import com.bytedance.ies.mediaprocessors.delegates_jni.RequestCallBack
import com.bytedance.ies.mediaprocessors.delegates_jni.RequestParams
import com.bytedance.ies.mediaprocessors.delegates_jni.ResponseBody
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.network.RequestInfo
import com.ss.ugc.android.editor.base.network.RequestType
import com.ss.ugc.android.editor.core.utils.DLog
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class CKProcessorNetworkDelegate(val context: Context) : INetworkDelegate() {

    /**
     * CopyOnWriteArrayList lets concurrent requests add and remove callbacks without any locking
     * by callers.
     */
    private val callbackList = CopyOnWriteArrayList<RequestCallBack>()

    override fun request(requestParams: RequestParams?, requestCallBack: RequestCallBack?) {
        requestCallBack?.also {
            callbackList.add(it)
        }

        try {
            val requestInfo = RequestInfo(requestParams?.url ?: "")
            // Only POST is mapped explicitly. Any other or missing type, including a null request,
            // is sent as GET.
            requestInfo.requestType = when (requestParams?.httpType) {
                HTTP_TYPE.POST -> RequestType.POST
                else -> RequestType.GET
            }
            val body = if (requestParams == null || requestParams.params.isNullOrEmpty()) {
                null
            } else {
                JSONObject().apply {
                    requestParams.params.forEach {
                        // The conf value is parsed into a nested JSON object. Invalid JSON there
                        // throws and ends in the -1 failure response.
                        if (it.key == "conf") {
                            put(it.key, JSONObject(it.value))
                        } else {
                            put(it.key, it.value)
                        }
                    }
                }
            }

            // With no parameters, body is null, and the string template then produces the four
            // bytes "null".
            requestInfo.body = "$body".toByteArray()

            requestInfo.contentType = "application/json"
            val response = EditorSDK.getInstance().netWorker().execute(requestInfo)
                ?: throw RuntimeException("response info is null")

            val responseBody = ResponseBody()
            // The stream is read fully in both branches, but only a successful response keeps its
            // text. A failure reports response.code and errorMessage instead.
            val data = response.inputStream?.readBytes() ?: byteArrayOf()
            if (response.isSuccess) {
                // response.inputStream 转为String
                responseBody.requestAction = REQUEST_ACTION.SUCCESS
                responseBody.response = String(data)
                responseBody.errorCode = 0
                responseBody.errorMsg = ""
            } else {
                responseBody.requestAction = REQUEST_ACTION.FAILURE
                responseBody.response = ""
                responseBody.errorCode = response.code
                responseBody.errorMsg =  response.errorMessage
            }
            dispatchResponse(responseBody, requestCallBack)
        } catch (e: Exception) {
            DLog.e("CKProcessorNetworkDelegate: request: ", e)
            // Exceptions, including a null response from execute, are reported with errorCode -1
            // and the exception's message.
            val responseBody = ResponseBody()
            responseBody.requestAction = REQUEST_ACTION.FAILURE
            responseBody.response = ""
            responseBody.errorCode = -1
            responseBody.errorMsg = e.message
            dispatchResponse(responseBody, requestCallBack)
        }
    }

    private fun dispatchResponse(responseBody: ResponseBody, requestCallBack: RequestCallBack?) {
        DLog.d("dispatchResponse: responseBody:${responseBody.response} error:${responseBody.errorMsg}")
        requestCallBack?.onResult(responseBody)
        // The callback is removed only after onResult returns.
        requestCallBack?.also {
            callbackList.remove(it)
        }
    }
}
