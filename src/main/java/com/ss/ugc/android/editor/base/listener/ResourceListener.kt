package com.ss.ugc.android.editor.base.listener

/**
 * Why a resource request failed: a code and the cause, when there is one.
 */
data class ExceptionResultData(val code: Int, val message: String?, val cause: Throwable? = null)

interface ResourceListListener<T> {
    fun onStart()
    fun onSuccess(dataList: MutableList<T>)
    fun onFailure(exceptionResult: ExceptionResultData, errorTips: String?)
}

/**
 * A list request that reports only its result.
 */
interface SimpleResourceListener<T> {
    fun onSuccess(dataList: MutableList<T>)
    fun onFailure(exceptionResult: ExceptionResultData, errorTips: String?) {}
}

interface ResourceDownloadListener {
    fun onStart(resourceId: String) {}
    fun onProgress(resourceId: String, progress: Int, contentLength: Long)
    fun onSuccess(resourceId: String, filePath: String)
    fun onFailure(resourceId: String, exceptionResult: ExceptionResultData)
}
