/*
 * Carries INetworkDelegate requests over a Retrofit service built by RetrofitUtils. Each request
 * runs on the RxJava IO scheduler. There the URL is split into base and relative parts, query and
 * explicit params are merged, and headers and an optional body are built before the call is
 * enqueued. Results reach the caller's RequestCallBack through parseResponse or requestFailure,
 * which fill one shared ResponseBody per request. callbackList holds each callback from request
 * until its result is delivered: adds happen on the calling thread and removals later from
 * background work, which the CopyOnWriteArrayList tolerates.
 */
package com.bytedance.ies.mediaprocessors.delegates

import android.content.Context
import android.net.Uri
import android.util.Pair

import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.ies.mediaprocessors.delegates_jni.HTTP_TYPE
import com.bytedance.ies.mediaprocessors.delegates_jni.INetworkDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.REQUEST_ACTION
import com.bytedance.ies.mediaprocessors.delegates_jni.RequestCallBack
import com.bytedance.ies.mediaprocessors.delegates_jni.RequestParams
import com.bytedance.ies.mediaprocessors.delegates_jni.ResponseBody
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class NetworkDelegate(val context: Context) : INetworkDelegate() {
    companion object {
        private const val SCHEMA_CONTENT = "content"
    }

    /**
     * Wraps the lambda in a one-item Observable subscribed on Schedulers.io, so the body runs off
     * the caller's thread. Anything it throws reaches the error handler and is only printed, and
     * request does not keep the returned Disposable.
     */
    private fun runInRxJavaIoSchedule(task: () -> Unit): Disposable {
        return Observable.just(task)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { function ->
                    function.invoke()
                },
                { throwable ->
                    (throwable as java.lang.Throwable).printStackTrace()
                }
            )
    }

    /**
     * Holds callbacks whose request is still in progress; the empty-uri branch, parseResponse and
     * requestFailure each remove the callback right after invoking it.
     */
    val callbackList: CopyOnWriteArrayList<RequestCallBack> = CopyOnWriteArrayList()

    override fun request(
        requestParams: RequestParams?,
        requestCallBack: RequestCallBack?
    ) {
        requestCallBack?.apply {
            callbackList.add(this)
        }
        runInRxJavaIoSchedule {
            // One ResponseBody serves every outcome of this request and is filled in by whichever
            // path finishes it.
            val responseBody = ResponseBody()
            try {
            val params = mutableMapOf<String, String?>()

            // Yields the base and relative URL parts used below, and an IOException leaves pair
            // null. params is handed in before the explicit params are merged, so explicit values
            // win on equal keys.
            val pair: Pair<String, String?>? = try {
                UrlUtils.parseUrl(requestParams?.url, params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            requestParams?.params?.apply {
                for ((key, value) in this) {
                    params[key] = value
                }
            }

            // A URL that could not be parsed is reported as a failure with code -1, and the
            // callback is untracked before the task returns.
            if (pair == null) {
                responseBody.requestAction = REQUEST_ACTION.FAILURE
                responseBody.errorCode = -1
                responseBody.errorMsg = "uri is empty"
                requestCallBack?.onResult(responseBody)
                requestCallBack?.apply {
                    callbackList.remove(this)
                }
                return@runInRxJavaIoSchedule
            }

            val baseUrl: String = pair.first
            val relativeUrl: String? = pair.second
            val service = RetrofitUtils.createOkService(baseUrl, NetWorkAPi::class.java)
            val ctx = RequestContext()
            ctx.timeout_connect = 15_000L
            ctx.timeout_read = 15_000L
            ctx.timeout_write = 15_000L
            val list = mutableListOf<Header>()
            requestParams?.headMap?.apply {
                for ((key, value) in this) {
                    list.add(Header(key, value))
                }
            }
            // A latlng param produces a JSON body. appid and appkey are copied as they are, and
            // the latlng text loses every backslash before Gson parses it, so {\"a\":1} becomes
            // {"a":1}. These params also stay in the query map.
            val locationStr: String? = params["latlng"]?.let {
                val location = Location()
                params["appid"]?.let {
                    location.appid = it
                }
                params["appkey"]?.let {
                    location.appkey = it
                }
                params["latlng"]?.let {
                    val replace: String = it.replace("\\", "")
                    location.latlng = Gson().fromJson(replace, Latlng::class.java)
                }
                Gson().toJson(location)
            }
            // Body priority: a non-empty multiForm wins, then the location JSON; otherwise there
            // is no body.
            val body = when {
                !requestParams?.multiForm.isNullOrEmpty() -> {
                    val multiBuilder = MultipartBody.Builder().apply {
                        setType(MultipartBody.FORM)
                    }
                    requestParams?.multiForm?.forEach {
                        val fileName = it.filename
                        val content = it.fieldName
                        // Content-scheme paths are read fully into memory through the
                        // ContentResolver, and an unopened stream gives an empty body. Any other
                        // path is sent from a local File. Both take their media type from
                        // MimeUtil, so an unresolved type becomes image/jpg.
                        val requestBody = if (isMediaUriPath(Uri.parse(it.path))) {
                            val bytes = context.contentResolver?.openInputStream(Uri.parse(it.path))
                                ?.buffered()?.use { stream -> stream.readBytes() } ?: ByteArray(0)
                            RequestBody.create(
                                MimeUtil.getMimeType(context, Uri.parse(it.path)).toMediaTypeOrNull(),
                                bytes
                            )
                        } else {
                            val file = File(it.path)
                            RequestBody.create(
                                MimeUtil.getMimeType(context, Uri.parse(it.path)).toMediaTypeOrNull(),
                                file
                            )
                        }
                        multiBuilder.addFormDataPart(fileName, content, requestBody)
                    }
                    multiBuilder.build()
                }
                !locationStr.isNullOrEmpty() -> {
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        locationStr
                    )
                }
                else -> {
                    null
                }
            }

            val call: Call<TypedInput> = kotlin.run {
                // Only HTTP_TYPE.GET uses doGetInput; every other type, including a null
                // requestParams, goes through doPostInput. Each has an overload with a body and
                // one without.
                if (requestParams?.httpType == HTTP_TYPE.GET) {
                    if (body == null) {
                        service.doGetInput(
                            false,
                            Int.MAX_VALUE,
                            relativeUrl,
                            params,
                            list,
                            ctx
                        )
                    } else {
                        service.doGetInput(
                            false,
                            Int.MAX_VALUE,
                            relativeUrl,
                            params,
                            list,
                            body,
                            ctx
                        )
                    }
                } else {
                    if (body == null) {
                        service.doPostInput(Int.MAX_VALUE, relativeUrl, params, list, ctx)
                    } else {
                        service.doPostInput(
                            Int.MAX_VALUE,
                            relativeUrl,
                            params,
                            list,
                            body,
                            ctx
                        )
                    }
                }
            }
            // The call completes asynchronously, and the helpers below turn its response or
            // failure into the callback result.
            call.enqueue(object : Callback<TypedInput> {
                override fun onResponse(
                    call: Call<TypedInput>,
                    response: SsResponse<TypedInput>
                ) {
                    parseResponse(response, responseBody, requestCallBack)
                }

                override fun onFailure(call: Call<TypedInput>, t: Throwable?) {
                    requestFailure(t?.message, responseBody, requestCallBack)
                }
            })
            } catch (e: Exception) {
                // Anything thrown while building or enqueuing the call, such as a content Uri that
                // cannot be opened, is reported through requestFailure with the exception message.
                e.printStackTrace()
                requestFailure(e.message, responseBody, requestCallBack)
            }
        }
    }

    /**
     * A 200 response is read from body() and any other code from errorBody(). Both are reported as
     * SUCCESS with code 0, the bytes decoded as UTF-8, and a missing stream gives an empty string.
     * Only an exception while reading switches to requestFailure.
     */
    internal fun parseResponse(
        response: SsResponse<TypedInput>?,
        responseBody: ResponseBody,
        requestCallBack: RequestCallBack?
    ) {
        try {
            val byteArray: ByteArray = (if (response?.code() == 200) {
                response?.body()?.`in`()?.readBytes()
            } else {
                response?.errorBody()?.`in`()?.readBytes()
            }) ?: ByteArray(0)
            responseBody.requestAction = REQUEST_ACTION.SUCCESS
            responseBody.response = String(byteArray)
            responseBody.errorCode = 0
            responseBody.errorMsg = ""
            requestCallBack?.onResult(responseBody)
            requestCallBack?.apply {
                callbackList.remove(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            requestFailure(e.message, responseBody, requestCallBack)
        }
    }

    /**
     * Marks the shared ResponseBody as FAILURE with code -1, an empty response and the message (or
     * an empty string if it is null), then delivers it and untracks the callback.
     */
    internal fun requestFailure(
        message: String?,
        responseBody: ResponseBody,
        requestCallBack: RequestCallBack?
    ) {
        responseBody.apply {
            this.requestAction = REQUEST_ACTION.FAILURE
            this.response = ""
            this.errorCode = -1
            this.errorMsg = message ?: ""
        }
        requestCallBack?.onResult(responseBody)
        requestCallBack?.apply {
            callbackList.remove(this)
        }
    }

    /**
     * Whether the uri uses the content scheme.
     */
    internal fun isMediaUriPath(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }

        return try {
            if (SCHEMA_CONTENT == uri.scheme) {
                return true
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

}
